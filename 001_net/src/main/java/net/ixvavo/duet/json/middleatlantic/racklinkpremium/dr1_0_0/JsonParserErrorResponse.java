/*
 * Pulls the error message out of a JSON-RPC reply shaped like {"error":{"message":...}} and keeps
 * it for getMessage. Malformed JSON is printed to stdout and swallowed, so the message stays null
 * on a fresh instance or keeps the value from an earlier parse.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserErrorResponse
{
   //Members
   private String message;

   //Methods
   public void parse(String response)
   {
      try
      {
         JSONObject json;
         json = new JSONObject(response);
         if (json.has("error")) {
            JSONObject error = json.getJSONObject("error");
            if (error.has("message")) { this.message = error.getString("message"); }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserErrorResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   public String getMessage(){
      return this.message;
   }
}
