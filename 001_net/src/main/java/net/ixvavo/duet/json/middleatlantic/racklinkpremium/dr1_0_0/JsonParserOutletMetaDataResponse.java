/*
 * Extracts an outlet's label string from result._ret_.label of a JSON-RPC reply.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserOutletMetaDataResponse
{
   //Members
   private String label;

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
               // With no label key, or with any enclosing level missing, label keeps its previous
               // value, null for a fresh instance; malformed JSON is only logged to stdout.
               if (_ret_.has("label")) { this.label = _ret_.getString("label"); }
            }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserOutletMetaDataResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   public String getLabel(){
      return this.label;
   }
}
