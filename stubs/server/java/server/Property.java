package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

/**
 * The replacement server's calls for notices and property services (see EHomeServer): notices and
 * activities, verified rooms and parking on interfacecode.do; the address tree, owner check, fees and
 * repairs of the property-management system on jsonInterface.ashx. Data keys start with "property".
 */
public class Property {

	/** The items of the stored list whose keys hold the given values (pairs; an absent value, null, matches any). */
	static JSONArray select(String list, String... keysAndValues) throws Exception {
		JSONArray found = new JSONArray();
		JSONArray all = Data.list(list);
		synchronized (Data.class) {
			for (int i = 0; i < all.length(); i++) {
				JSONObject item = all.getJSONObject(i);
				boolean match = true;
				for (int k = 0; k < keysAndValues.length; k += 2) {
					String value = keysAndValues[k + 1];
					match &= value == null || value.equals(item.optString(keysAndValues[k]));
				}
				if (match) {
					found.put(item);
				}
			}
		}
		return found;
	}

	/** An optional filter: empty asks for any value. */
	static String any(String value) {
		return value == null || value.isEmpty() ? null : value;
	}

	static JSONObject first(String list, String key, String value) throws Exception {
		JSONArray found = select(list, key, value == null || value.isEmpty() ? "-" : value);
		return found.length() == 0 ? new JSONObject() : found.getJSONObject(0);
	}

	/** Replaces the stored items matching the pairs by item, or adds it. */
	static void store(String list, JSONObject item, String... keysAndValues) throws Exception {
		synchronized (Data.class) {
			JSONArray all = Data.list(list);
			JSONArray kept = new JSONArray();
			JSONArray same = select(list, keysAndValues);
			for (int i = 0; i < all.length(); i++) {
				boolean replaced = false;
				for (int j = 0; j < same.length(); j++) {
					replaced |= all.get(i) == same.get(j);
				}
				if (!replaced) {
					kept.put(all.get(i));
				}
			}
			kept.put(item);
			Data.ALL.put(list, kept);
		}
	}

	/** A property-management reply: result "True", count and the items under key. */
	static JSONObject result(String key, JSONArray items) throws Exception {
		return new JSONObject().put("result", "True").put("count", items.length()).put(key, items);
	}

	static JSONObject listReply(String key, JSONArray items) throws Exception {
		return items.length() == 0 ? Data.reply("ICS10101006") : Data.reply("0").put(key, items);
	}

	// interfacecode.do

	public static JSONObject queryGongGao(JSONObject request) throws Exception {
		return listReply("gongGaoList", select("propertyNotices", "community_id", request.optString("community_id", "-")));
	}

	public static JSONObject queryActivity(JSONObject request) throws Exception {
		return listReply("gongGaoList", select("propertyActivities", "community_id", request.optString("community_id", "-")));
	}

	public static JSONObject getyanzheng(JSONObject request) throws Exception {
		return Data.reply("0").put("rmidList", select("propertyBindings", "user_id", request.optString("user_id", "-")));
	}

	public static JSONObject insertyanzheng(JSONObject request) throws Exception {
		JSONObject binding = new JSONObject();
		for (String key : Arrays.asList("user_id", "rmid", "custid", "user_name", "rmnum", "estateid")) {
			binding.put(key, request.getString(key));
		}
		store("propertyBindings", binding, "user_id", binding.getString("user_id"), "rmid", binding.getString("rmid"));
		return Data.reply("0");
	}

	/** A parking application waits for review: isvalidated 1 (2 approved, 3 not passed, by the office). */
	public static JSONObject insertTingChe(JSONObject request) throws Exception {
		JSONObject application = new JSONObject().put("user_id", request.getString("user_id"))
				.put("name", request.getString("name")).put("phone", request.getString("phone"))
				.put("plate", request.getString("plate")).put("isvalidated", 1);
		store("propertyCarApplications", application, "user_id", application.getString("user_id"));
		return Data.reply("0");
	}

	public static JSONObject getwuyeorder(JSONObject request) throws Exception {
		return listReply("carSpacesOrderList", select("propertyCarOrders", "user_id", request.optString("user_id", "-")));
	}

	/** Books from today for the months asked, at the stored monthly price. */
	public static JSONObject insertwuyeorder(JSONObject request) throws Exception {
		int months = Integer.parseInt(request.getString("months"));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar time = Calendar.getInstance();
		String start = format.format(time.getTime());
		time.add(Calendar.MONTH, months);
		JSONObject order = new JSONObject().put("order_id", Data.id()).put("user_id", request.getString("user_id"))
				.put("orser_desc", request.getString("orser_desc")).put("start_time", start)
				.put("end_time", format.format(time.getTime()))
				.put("money", String.valueOf(months * Data.ALL.getInt("propertyCarSpacePrice")));
		Data.list("propertyCarOrders").put(order);
		return Data.reply("0");
	}

	// jsonInterface.ashx

	public static JSONObject GetCityDetail(Map<String, String> query) throws Exception {
		return result("CityDetail", select("propertyCities"));
	}

	public static JSONObject GetEstateDetailFromCityID(Map<String, String> query) throws Exception {
		return result("EstateDetail", select("propertyEstates", "CityId", query.get("CityId")));
	}

	public static JSONObject GetBuildingDetailFromEstateID(Map<String, String> query) throws Exception {
		return result("BuildingDetail", select("propertyBuildings", "Estateid", query.get("Estateid")));
	}

	public static JSONObject GetUnitDetailFromBuildingID(Map<String, String> query) throws Exception {
		return result("UnitDetail", select("propertyUnits", "BuildingId", query.get("BuildingId")));
	}

	public static JSONObject GetRoomDetailFromUnitID(Map<String, String> query) throws Exception {
		return result("RoomDetail", select("propertyRooms", "UnitID", query.get("UnitID")));
	}

	/** The owner check: the room's owner name must be the one given. */
	public static JSONObject ValidateCust(Map<String, String> query) throws Exception {
		JSONArray owners = new JSONArray();
		JSONObject room = first("propertyRooms", "RmID", query.get("RmID"));
		if (room.has("CustName") && room.getString("CustName").equals(query.get("CustName"))) {
			owners.put(new JSONObject().put("CustID", room.getString("CustID")));
		}
		return result("CustInfo", owners);
	}

	public static JSONObject GetChargebillList(Map<String, String> query) throws Exception {
		return result("ChargebillItem", select("propertyChargebills", "CustID", query.get("CustID"), "FeeType", any(query.get("FeeType"))));
	}

	public static JSONObject GetCustChargeFee(Map<String, String> query) throws Exception {
		return result("CustChargeFee", select("propertyPayments", "CustID", query.get("CustID")));
	}

	public static JSONObject GetCustOweFee(Map<String, String> query) throws Exception {
		return result("CustOweFee", select("propertyOweFees", "CustID", query.get("CustID"), "FeeType", any(query.get("FeeType"))));
	}

	public static JSONObject GetType(Map<String, String> query) throws Exception {
		return result("Type", select("propertyRepairTypes"));
	}

	/** The rooms among Rmids (comma-separated) that lie in the estate, with building and unit in RmNo. */
	public static JSONObject GetRoomSelect(Map<String, String> query) throws Exception {
		JSONArray rooms = new JSONArray();
		for (String rmid : query.get("Rmids").split(",")) {
			JSONObject room = first("propertyRooms", "RmID", rmid);
			JSONObject unit = first("propertyUnits", "UnitID", room.optString("UnitID"));
			JSONObject building = first("propertyBuildings", "buildingid", unit.optString("BuildingId"));
			if (room.has("RmID") && building.optString("Estateid").equals(query.get("EstateID"))) {
				rooms.put(new JSONObject().put("RmID", rmid)
						.put("RmNo", building.getString("buildingno") + unit.getString("UnitCode") + room.getString("RmNo")));
			}
		}
		return result("RoomSelect", rooms);
	}

	/** A repair request: the multipart body's "url" part holds &Key=Value pairs; an unknown room is not found. */
	public static JSONObject RepairCommit(Map<String, String> query) throws Exception {
		String body = query.get("body");
		int start = body.indexOf("name=\"url\"");
		JSONObject repair = new JSONObject().put("RepairID", Data.id());
		if (start >= 0) {
			start = body.indexOf("\r\n\r\n", start) + 4;
			String url = new String(body.substring(start, body.indexOf("\r\n", start)).getBytes("ISO-8859-1"), "UTF-8");
			for (String pair : url.split("&")) {
				int at = pair.indexOf('=');
				if (at > 0) {
					repair.put(pair.substring(0, at), pair.substring(at + 1));
				}
			}
		}
		if (!first("propertyRooms", "RmID", repair.optString("RmID")).has("RmID")) {
			return null;
		}
		Data.list("propertyRepairs").put(repair);
		return new JSONObject().put("result", true);
	}

	/** The room's repairs, optionally of one RepaireStatus, each with its type's CategoryName. */
	public static JSONObject GetRepairList(Map<String, String> query) throws Exception {
		JSONArray repairs = select("propertyRepairs", "RmID", query.get("RmID"), "RepaireStatus", any(query.get("RepaireStatus")));
		for (int i = 0; i < repairs.length(); i++) {
			JSONObject repair = repairs.getJSONObject(i);
			repair.put("CategoryName", first("propertyRepairTypes", "EstateID", repair.optString("CategorySN")).optString("CategoryName"));
		}
		return result("RepairList", repairs);
	}
}
