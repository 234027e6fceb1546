/*
 * Reads a sensor's binary state from result._ret_.value of a JSON-RPC reply, mapping the integer 1
 * to true and every other integer to false; GetValue returns the result.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserSensorStateResponse
{
   //Members
   private boolean value;

   //Methods
   public void parse(String response)
   {
      try
      {
         JSONObject json;
         json = new JSONObject(response);
         if (json.has("result")) {
            JSONObject result = json.getJSONObject("result");
            if (result.has("_ret_")) {
               JSONObject _ret_ = result.getJSONObject("_ret_");
               if (_ret_.has("value")) {
                  // A value of 0 and a value of 2 both give false, and a reply that lacks the key
                  // keeps the previous state.
                  this.value = (_ret_.getInt("value") == 1 ? true : false);
               }
            }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserSensorStateResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   public boolean GetValue(){
      return this.value;
   }
}
