/*
 * Collects PDU identity and rating text from a JSON-RPC reply: macAddress straight from
 * result._ret_, model from _ret_.nameplate, and the four rating values from
 * _ret_.nameplate.rating. Each value is read only when its key exists, so on a fresh instance the
 * getters return null for anything absent. Reads run in source order, and a JSON error stops the
 * rest, leaving earlier fields set and later ones untouched.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserPduMetaDataResponse
{
   //Members
   private String model;
   private String macAddress;
   private String voltage;
   private String current;
   private String frequency;
   private String power;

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
               // macAddress is read before nameplate, so it is kept even when a read inside the
               // nested objects fails.
               if (_ret_.has("macAddress")) { this.macAddress = _ret_.getString("macAddress"); }
               if (_ret_.has("nameplate")) {
                  JSONObject nameplate = _ret_.getJSONObject("nameplate");
                  if (nameplate.has("model")) { this.model = nameplate.getString("model"); }
                  if (nameplate.has("rating")) {
                     JSONObject rating = nameplate.getJSONObject("rating");
                     // Voltage, current, frequency and power are stored as strings, so callers
                     // needing numbers must convert them themselves.
                     if (rating.has("voltage")) { this.voltage = rating.getString("voltage"); }
                     if (rating.has("current")) { this.current = rating.getString("current"); }
                     if (rating.has("frequency")) { this.frequency = rating.getString("frequency"); }
                     if (rating.has("power")) { this.power = rating.getString("power"); }
                  }
               }
            }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserPduMetaDataResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   public String getModel(){
      return this.model;
   }
   
   public String getMacAddress(){
      return this.macAddress;
   }
   
   public String getVoltage(){
      return this.voltage;
   }
   
   public String getCurrent(){
      return this.current;
   }
   
   public String getFrequency(){
      return this.frequency;
   }
   
   public String getPower(){
      return this.power;
   }
}
