/*
 * Reads a peripheral's type number, actuator flag and rid from result._ret_.value of a JSON-RPC
 * reply. type and isActuator come from value.deviceID and rid from value.device, each set only
 * when its key exists. A JSON null _ret_ is skipped without an exception, leaving all three fields
 * unchanged.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserPeripheralInfoResponse
{
   //Members
   private int type;
   private String rid;
   private boolean isActuator;

   //Methods
   public void parse(String response)
   {
      try
      {
         JSONObject json;
         json = new JSONObject(response);
         if (json.has("result")) {
            JSONObject result = json.getJSONObject("result");
            // org.json represents a JSON null as JSONObject.NULL, whose equals(null) is true, so
            // this test skips an empty slot instead of letting getJSONObject throw.
            if (result.has("_ret_") && !result.get("_ret_").equals(null)) { 
               JSONObject _ret_ = result.getJSONObject("_ret_");
               if (_ret_.has("value")) {
                  JSONObject value = _ret_.getJSONObject("value");
                  if (value.has("deviceID")) {
                     JSONObject deviceID = value.getJSONObject("deviceID");
                     if (deviceID.has("type")) {
                        JSONObject typeMain = deviceID.getJSONObject("type"); // to access value we have another level down - 'type'
                        if (typeMain.has("type")) {
                           // The number sits one level deeper, at deviceID.type.type; if
                           // deviceID.type is not an object, the throw also skips the isActuator
                           // and rid reads.
                           this.type = typeMain.getInt("type");
                        }
                     }
                     if (deviceID.has("isActuator")) {this.isActuator = deviceID.getBoolean("isActuator"); } 
                  }
                  if (value.has("device")) {
                     JSONObject device = value.getJSONObject("device");
                     if (device.has("rid")) { this.rid = device.getString("rid"); }
                  }

               }
            }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserPeripheralInfoResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   public int getType(){
      return this.type;
   }
   
   public String getRid(){
      return this.rid;
   }

   public boolean getIsActuator(){
      return this.isActuator;
   }


}
