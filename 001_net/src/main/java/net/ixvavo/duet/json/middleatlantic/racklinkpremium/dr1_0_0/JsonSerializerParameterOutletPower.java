/*
 * Builds the params object {"pstate": ...} for an outlet power request from a
 * ParameterOutletPower; on any exception, including one from a null item, it prints the error and
 * returns null.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.ParameterOutletPower;

import org.json.JSONObject;

public class JsonSerializerParameterOutletPower
{
   //Methods
   public static JSONObject serialize(ParameterOutletPower item)
   {
      try
      {
         JSONObject json = new JSONObject();
         json.put("pstate", item.pstate);

         return json;
      }
      catch (Exception e) {
         System.out.println("<RackLink.JsonSerializerParameterOutletPower.serialize.Exception[" + e.toString() + "]>");
         return null;
      }
   }
}
