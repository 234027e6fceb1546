/*
 * Serializes a Request that has no parameters into a JSON-RPC string holding jsonrpc, method and
 * id, with no params key. On any exception, such as one from a null request, it prints the error
 * and returns null.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.Request;

import org.json.JSONObject;

public class JsonSerializerRequest
{
   //Methods
   public static String serialize(Request request)
   {
      try
      {
         JSONObject json = new JSONObject();
         json.put("jsonrpc", request.jsonrpc);
         json.put("method",  request.method);
         json.put("id",      request.id);

         return json.toString();
      }
      catch (Exception e) {
         System.out.println("<RackLink.JsonSerializerRequest.serialize.Exception[" + e.toString() + "]>");
         return null;
      }
   }
}
