/*
 * Reads one sensor reading from result._ret_ of a JSON-RPC reply: the numeric value plus the
 * available and valid flags. value is 0.0 on a fresh instance and keeps its earlier number when
 * the key is absent, so it does not by itself show whether the reading is current.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserSensorReadingResponse
{
   //Members
   private double value;
   private boolean available;
   private boolean valid;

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
               // The three keys are read in order; a failure on value, such as a non-numeric
               // string, skips available and valid as well.
               if (_ret_.has("value")) { this.value = _ret_.getDouble("value"); }
               if (_ret_.has("available")) { this.available = _ret_.getBoolean("available"); }
               if (_ret_.has("valid")) { this.valid = _ret_.getBoolean("valid"); }
            }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserSensorReadingResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   public double getValue() {
      return this.value;
   }

   public boolean getAvailable() {
      return this.available;
   }

   public boolean getValid() {
      return this.valid;
   }
}
