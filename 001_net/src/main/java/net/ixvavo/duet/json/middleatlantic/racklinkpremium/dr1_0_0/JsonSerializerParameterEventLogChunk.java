/*
 * Turns a ParameterEventLogChunk into the JSON params object that carries refId, count, direction
 * and categories for an event-log request. On any exception, including one from a null item, it
 * prints the error and returns null to the caller.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.ParameterEventLogChunk;

import org.json.JSONObject;

public class JsonSerializerParameterEventLogChunk
{
   //Methods
   public static JSONObject serialize(ParameterEventLogChunk item)
   {
      try
      {
         JSONObject json = new JSONObject();
         json.put("refId", item.refId);
         json.put("count", item.count);
         json.put("direction", item.direction);
         json.put("categories", item.categories);

         return json;
      }
      catch (Exception e) {
         System.out.println("<RackLink.JsonSerializerParameterEventLogChunk.serialize.Exception[" + e.toString() + "]>");
         return null;
      }
   }
}
