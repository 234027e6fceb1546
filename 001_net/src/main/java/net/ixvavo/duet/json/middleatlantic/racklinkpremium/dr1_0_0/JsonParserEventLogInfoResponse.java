/*
 * Reads the first and next event-log ids from result._ret_ of a JSON-RPC reply into two ints;
 * parse has to run before the getters return anything but 0.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserEventLogInfoResponse
{
   //Members
   private int idFirst;
   private int idNext;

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

               // A missing key leaves its field at the previous value, 0 on a fresh instance; a
               // non-integer value throws, is caught below, and stops any read after it.
               if (_ret_.has("idFirst")) { this.idFirst = _ret_.getInt("idFirst"); }
               if (_ret_.has("idNext")) { this.idNext = _ret_.getInt("idNext"); }
            }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserEventLogInfoResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   public int getIdFirst(){
      return this.idFirst;
   }
   
   public int getIdNext(){
      return this.idNext;
   }
}
