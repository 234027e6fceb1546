/*
 * Serializes a RequestParameterList into a JSON-RPC request string, copying jsonrpc, method,
 * params and id straight from its fields.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.RequestParameterList;

import org.json.JSONObject;

public class JsonSerializerParameterListRequest
{
   //Methods
   public static String serialize(RequestParameterList request)
   {
      try
      {
         JSONObject json = new JSONObject();
         json.put("jsonrpc", request.jsonrpc);
         json.put("method",  request.method);
         // params is put as it is, with no per-type conversion, so its JSON form depends on how
         // org.json handles that object.
         json.put("params", request.params);
         json.put("id",      request.id);

         return json.toString();
      }
      catch (Exception e) {
         System.out.println("<RackLink.JsonSerializerParameterListRequest.serialize.Exception[" + e.toString() + "]>");
         return null;
      }
   }
}
