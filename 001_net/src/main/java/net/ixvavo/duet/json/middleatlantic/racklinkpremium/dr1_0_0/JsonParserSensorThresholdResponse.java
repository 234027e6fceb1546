/*
 * Reads a sensor's lower and upper critical thresholds from result._ret_ of a JSON-RPC reply.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserSensorThresholdResponse
{
   //Members
   private double lowerCritical;
   private double upperCritical;

   //Methods
   public void parse(String response)
   {
      try
      {
         JSONObject json;
         json = new JSONObject(response);
         if (json.has("result")) {
            JSONObject result = json.getJSONObject("result");
            // Under org.json a JSON null _ret_ equals null, so it is skipped and both thresholds
            // keep their previous values, 0.0 on a fresh instance.
            if (result.has("_ret_") && !result.get("_ret_").equals(null)) {
               JSONObject _ret_ = result.getJSONObject("_ret_");
               // The two bounds are read independently, so a reply holding only upperCritical
               // updates that bound alone.
               if (_ret_.has("lowerCritical")) { this.lowerCritical = _ret_.getDouble("lowerCritical"); }
               if (_ret_.has("upperCritical")) { this.upperCritical = _ret_.getDouble("upperCritical"); }
            }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserSensorThresholdResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   
   public double getLowerCritical() {
      return this.lowerCritical;
   }
   
   public double getUpperCritical() {
      return this.upperCritical;
   }

}
