/*
 * Course card content whose fields map to JSON keys through Gson. fromJson parses into a temporary
 * object and copies price, teachName and courseType; when parsing returns null the fields keep
 * their values.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class CoursePayload extends MessageContent {
    @SerializedName("price")
    public String price;
    @SerializedName("teachName")
    public String teachName;
    @SerializedName("courseType")
    public int courseType;

    public CoursePayload() {
    }

    public CoursePayload(String price, String teachName, int courseType) {
        this.price = price;
        this.teachName = teachName;
        this.courseType = courseType;
    }

    @Override
    public void fromJson(String json) {
        CoursePayload payload = JsonUtils.fromJson(json, CoursePayload.class);
        if (payload != null) {
            this.price = payload.price;
            this.teachName = payload.teachName;
            this.courseType = payload.courseType;
        }
    }
}
