/*
 * Builds the params object {"newState": ...} for a dry-contact state change from a
 * ParameterDryContactState; any exception, such as one from a null item, is printed and null is
 * returned instead of an object.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.ParameterDryContactState;

import org.json.JSONObject;

public class JsonSerializerParameterDryContactState
{
   //Methods
   public static JSONObject serialize(ParameterDryContactState item)
   {
      try
      {
         JSONObject json = new JSONObject();
         json.put("newState", item.newState);

         return json;
      }
      catch (Exception e) {
         System.out.println("<RackLink.JsonSerializerParameterDryContactState.serialize.Exception[" + e.toString() + "]>");
         return null;
      }
   }
}
