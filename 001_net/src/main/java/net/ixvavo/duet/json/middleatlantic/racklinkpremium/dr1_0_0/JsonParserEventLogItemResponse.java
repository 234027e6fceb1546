/*
 * Turns the selEntries array in result._ret_ of a JSON-RPC reply into SubEventLogItem objects, and
 * keeps the idFirst value beside them. parse appends to one list that getSelEntries returns
 * directly, so entries from repeated parse calls on the same instance pile up in it.
 */
package net.ixvavo.duet.json.middleatlantic.racklinkpremium.dr1_0_0;

import java.util.ArrayList;

import net.ixvavo.duet.model.middleatlantic.racklinkpremium.dr1_0_0.SubEventLogItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserEventLogItemResponse
{
   //Members
   private int idFirst;
   /**
    * Raw list holding only SubEventLogItem objects; it is created once per instance and never
    * cleared.
    */
   private ArrayList selEntries = new ArrayList();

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

               if (_ret_.has("idFirst")) { this.idFirst = _ret_.getInt("idFirst"); }

               if (_ret_.has("selEntries")) {
                  JSONArray list = _ret_.getJSONArray("selEntries");
                  if (list instanceof JSONArray) {
                     int counter = 0;
                     for (int i=0; i < list.length(); i++) {
                        // counter is the 1-based position within this reply and always equals i +
                        // 1, so the third array element gets 3.
                        counter++;

                        JSONObject item = list.getJSONObject(i);  // check this might fail if not an Object
                        if (item instanceof JSONObject) {
                           // Each item needs all four keys; a missing or mistyped one throws, the
                           // catch ends the whole loop, and items already added stay in the list.
                           int id = item.getInt("id");
                           long timestamp = item.getLong("timestamp");
                           String eventClass = item.getString("eventClass");
                           String message = item.getString("message");
                           SubEventLogItem entry = new SubEventLogItem(counter, id, timestamp, eventClass, message);
                           this.selEntries.add(entry);
                        }
                     }
                  }
               }
            }
         }
      }
      catch (JSONException e) {
         System.out.println("<RackLink.JsonParserEventLogItemResponse.parse.Exception[" + e.toString() + "]>");
      }
   }

   public int getIdFirst(){
      return this.idFirst;
   }
   
   public ArrayList getSelEntries(){
      return this.selEntries;
   }
}
