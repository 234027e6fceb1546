/*
 * Counts the peripherals in a JSON-RPC reply as the length of the result._ret_ array.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserPeripheralsListResponse
{
   //Members
   private int count;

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
               // An empty array gives 0; a missing result or _ret_ leaves count unchanged, and a
               // non-array _ret_ throws into the catch, which also leaves it unchanged.
               JSONArray _ret_ = result.getJSONArray("_ret_");
               if (_ret_ instanceof JSONArray) {
                  this.count = _ret_.length();
               }
            }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserPeripheralsListResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   public int getCount(){
      return this.count;
   }
}
