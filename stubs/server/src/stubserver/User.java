// Part of the stand-in backend in stubs/server (not the real service).
package stubserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** A user of the stand-in server: account, profile and bean balance. */
public class User {
	public final String uid;
	public String mobile = "";
	public String pwdHash = "";
	public String uname = "";
	public String face = "";
	public String openid = "";
	public String birthDate = "";
	public String height = "160";
	public String weight = "50.0";
	public String joinDate = Store.today();
	public int money;
	/** The bound member card, or null. */
	public JSONObject card;
	/** The receiving address, or null. */
	public JSONObject address;
	/** The last birth assessment saved (pregnancy.php SaveForecast), or null. */
	public JSONObject forecast;
	/** Rule index to the last day it was awarded, for once-a-day rules. */
	public final Map<Integer, String> dayAwards = new HashMap<Integer, String>();

	User(String uid) {
		this.uid = uid;
	}

	/** The "user_info" object of login and registration replies. */
	public JSONObject info(Store store) {
		JSONObject o = StubServer.obj("userid", uname, "userid_mod", uid, "uname", uname, "face", face,
				"face_pic", face, "money", String.valueOf(money), "height", height, "weight", weight,
				"birth_date", birthDate, "join_date", joinDate, "pregnant_days", store.pregnantDays(birthDate),
				"threeid", openid, "mtype", "1", "sex", "0", "scores", "0", "rank", "0");
		if (card != null) {
			try {
				o.put("cardinfo", card);
			} catch (org.json.JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return o;
	}
}
