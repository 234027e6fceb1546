/*
 * Serializes a RequestParameter into a JSON-RPC request string. The jsonrpc, method and id fields
 * are copied directly, while params goes through the matching per-type serializer for event-log
 * chunks, outlet power or dry-contact state. A failure anywhere is printed and null is returned
 * instead of a string.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.ParameterDryContactState;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.ParameterEventLogChunk;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.ParameterOutletPower;
import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.RequestParameter;

import org.json.JSONObject;

public class JsonSerializerParameterRequest
{
   //Methods
   public static String serialize(RequestParameter request)
   {
      try
      {
         JSONObject json = new JSONObject();
         json.put("jsonrpc", request.jsonrpc);
         json.put("method",  request.method);
         json.put("id",      request.id);

         // serialize the request params depending upon their type;
         // other params are left out

         if (request.params instanceof ParameterEventLogChunk) 
         {
            // Each helper catches its own errors and returns null rather than throwing, so a
            // failed params conversion does not reach the outer catch.
            json.put("params", JsonSerializerParameterEventLogChunk.serialize((ParameterEventLogChunk) request.params));
         }
         else if (request.params instanceof ParameterOutletPower)
         {
            json.put("params", JsonSerializerParameterOutletPower.serialize((ParameterOutletPower) request.params));
         }
         else if (request.params instanceof ParameterDryContactState)
         {
            json.put("params", JsonSerializerParameterDryContactState.serialize((ParameterDryContactState) request.params));
         }

         return json.toString();
      }
      catch (Exception e) {
         System.out.println("<RackLink.JsonSerializerParameterRequest.serialize.Exception[" + e.toString() + "]>");
         return null;
      }
   }


}
