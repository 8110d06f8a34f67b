/*
 * Mutable record of one recording job for a channel stream, converted to and from JSON. fromJson
 * and toJson use the same sixteen keys. Missing keys fall back to defaults such as a 60-minute
 * duration and the status scheduled. getEndMs derives the end time from the start time and
 * duration.
 */
package unnamed;

import org.json.JSONObject;

public final class Recording {
	
	public String id;
	public String profileId;
	public String channelId;
	public String channelName;
	public String title;
	public String streamUrl;
	/**
	 * Start time in milliseconds, which getEndMs uses as its base.
	 */
	public long startMs;
	/**
	 * Length in minutes. getEndMs treats any value below 1 as 1.
	 */
	public int durationMin;
	public String status;
	public String fileUri;
	public long sizeBytes;
	public String error;
	public long createdMs;
	public long recordedSec;
	public long epgStart;
	public long epgEnd;
	
	public final long getEndMs() {
		// The duration is clamped to at least one minute and multiplied as a long, so large minute
		// counts do not overflow int. For example, start 1000 with 0 minutes gives 61000, and with
		// 90 minutes gives 5401000.
		return this.startMs + Math.max(1, this.durationMin) * 60000L;
	}
	
	public static Recording fromJson(JSONObject json) {
		// Defaults are set first, so a null json still yields a record with no null fields.
		Recording r = new Recording();
		r.id = "";
		r.profileId = "";
		r.channelId = "";
		r.channelName = "";
		r.title = "";
		r.streamUrl = "";
		r.startMs = 0;
		r.durationMin = 60;
		r.status = "scheduled";
		r.fileUri = "";
		r.sizeBytes = 0;
		r.error = "";
		r.createdMs = 0;
		r.recordedSec = 0;
		r.epgStart = 0;
		r.epgEnd = 0;
		if (json != null) {
			// Each opt call returns its given default when the key is absent. These defaults are
			// the same as the ones set above.
			r.id = json.optString("id", "");
			r.profileId = json.optString("profileId","");
			r.channelId = json.optString("channelId","");
			r.channelName = json.optString("channelName","");
			r.title = json.optString("title","");
			r.streamUrl = json.optString("streamUrl","");
			r.startMs = json.optLong("startMs",0);
			r.durationMin = json.optInt("durationMin",60);
			r.status = json.optString("status","scheduled");
			r.fileUri = json.optString("fileUri","");
			r.sizeBytes = json.optLong("sizeBytes",0);
			r.error = json.optString("error","");
			r.createdMs = json.optLong("createdMs",0);
			r.recordedSec = json.optLong("recordedSec",0);
			r.epgStart = json.optLong("epgStart",0);
			r.epgEnd = json.optLong("epgEnd",0);
		}
		return r;
	}
	
	public final JSONObject toJson() {
		JSONObject object = new JSONObject();
		// A failure part way through is ignored, and the object is returned with the keys written
		// so far.
		try {
			// A null string field makes put remove the key instead of storing it, and fromJson
			// then reads back the default.
			object.put("id", this.id);
			object.put("profileId", this.profileId);
			object.put("channelId", this.channelId);
			object.put("channelName", this.channelName);
			object.put("title", this.title);
			object.put("streamUrl", this.streamUrl);
			object.put("startMs", this.startMs);
			object.put("durationMin", this.durationMin);
			object.put("status", this.status);
			object.put("fileUri", this.fileUri);
			object.put("sizeBytes", this.sizeBytes);
			object.put("error", this.error);
			object.put("createdMs", this.createdMs);
			object.put("recordedSec", this.recordedSec);
			object.put("epgStart", this.epgStart);
			object.put("epgEnd", this.epgEnd);
		} catch (Exception e) {
			/* ignore */
		}
		return object;
	}
}
