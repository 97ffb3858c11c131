/*
 * Models a form made of sections and fields. Each field's value arrives as an untyped object and
 * is decoded per field into a typed value class. A Field keeps its raw values object, and
 * getFieldValue turns it into whichever FieldValue subclass the caller names.
 * TXStudentInfoDataModel.changeToMode picks that class by comparing Field.key with the KEY_
 * constants below. Section, Option and SendField are plain holders with public fields.
 */
package com.baijiahulian.tianxiao.crm.sdk.model;

import com.baijiahulian.tianxiao.crm.sdk.constants.TXCrmModelConst;
import com.baijiahulian.tianxiao.model.TXMapAddressModel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.JsonUtils;

public class TXCustomFieldMode {


    /**
     * Each KEY_ value is compared case-insensitively with Field.key in
     * TXStudentInfoDataModel.changeToMode. KEY_CASCADEID, KEY_CONSULT_SOURCE, KEY_CONSULT_STATUS
     * and KEY_INTENSION_LEVEL have no branch there, so fields carrying those keys are not copied.
     */
    public static final String KEY_TAG = "tagsResp";
    public static final String KEY_CASCADEID = "cascadeId";
    public static final String KEY_PARENT_MOBILE = "parentMobile";
    public static final String KEY_SEX = "sex";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_NAME = "name";
    public static final String KEY_RELATIONSHIP = "relationship";
    public static final String KEY_PARENTNAME = "parentName";
    public static final String KEY_CONSULT_SOURCE = "consultSource";
    public static final String KEY_CONSULT_STATUS = "consultStatus";
    public static final String KEY_INTENSION_LEVEL = "intensionLevel";
    public static final String KEY_NEXT_REMINDTIME = "nextRemindTime";
    public static final String KEY_QQ = "qq";
    public static final String KEY_MAIL = "mail";
    public static final String KEY_BIRTHDAY = "birthday";
    /**
     * Composite key matched as one whole string, commas included. changeToMode decodes the value
     * of a field with this key as ImgValue and reads url and storageId.
     */
    public static final String KEY_AVATAR = "avatarUrl,storageId";
    /**
     * Also matched as a whole string, not split on commas; the value is decoded as LocationValue,
     * whose four fields carry these same names.
     */
    public static final String KEY_ADDRESS = "longitude,latitude,address,addressDetail";
    public static final String KEY_SCHOOL = "school";
    public static final String KEY_DEGREECLASS = "degreeClass";

    public static final int FIELD_REQUIRE_NO = 0;
    public static final int FIELD_REQUIRE_YES = 1;

    /**
     * Same shape as Field, except that type is a plain int and there is no sectionId or options
     * list.
     */
    public static class SendField {
        public int type;
        public String key;
        public int isRequired;
        public String label;
        public Object values;
    }

    public static class Section {
        public String name;
        public int id;
    }


    @SuppressWarnings("unchecked")
    public static class Field {
        public int sectionId;
        public TXCrmModelConst.FieldType type;
        public String key;
        public String label;
        public int isRequired;
        public ArrayList<Option> options;
        /**
         * Raw value of any shape; it stays undecoded until getFieldValue is called with a target
         * class.
         */
        public Object values;


        /**
         * Re-encodes values to a JsonElement and decodes that as classOfT, so the caller chooses
         * the shape; e.g. asking for RadioValue on a sex field yields its id and value. Any
         * exception is printed and null is returned instead, so every caller must check for null.
         */
        public <T> T getFieldValue(Class<T> classOfT) {
            T t = null;

            try {
                t = JsonUtils.fromJson(JsonUtils.toJsonElement(values), classOfT);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return t;
        }
    }

    public static class Option {
        public int id;
        public String value;
    }

    public static class FieldValue {
    }

    /**
     * Radio类
     */
    public static class RadioValue extends FieldValue {
        public int id;
        public String value;

        public RadioValue(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    /**
     * Text,TextArea
     */
    public static class TextValue extends FieldValue {
        public String content;

        public TextValue(String content) {
            this.content = content;
        }
    }

    /**
     * Checkbox
     */
    public static class CheckboxValue extends FieldValue {
        public ArrayList<Option> options;

        public CheckboxValue(ArrayList<Option> options) {
            this.options = options;
        }
    }

    /**
     * Date
     */
    public static class DateValue extends FieldValue {
        public long content = 0;

        public DateValue(long content) {
            this.content = content;
        }
    }

    /**
     * DateTime
     */
    public static class DateTimeValue extends FieldValue {
        public long content = 0;

        public DateTimeValue(long content) {
            this.content = content;
        }
    }

    /**
     * Int
     */
    public static class IntValue extends FieldValue {
        public long content = 0;

        public IntValue(long content) {
            this.content = content;
        }
    }

    /**
     * Float
     */
    public static class FloatValue extends FieldValue {
        public float content = 0;

        public FloatValue(float content) {
            this.content = content;
        }
    }

    /**
     * Declares no constructor, unlike TextValue and the others; changeToMode uses only url and
     * storageId.
     */
    public static class ImgValue extends FieldValue {
        public String url;
        public long storageId;
        public int width;
        public int height;
    }

    /**
     * changeToMode takes only address from here, and only when it is non-empty.
     */
    public static class LocationValue extends FieldValue {
        public double longitude;
        public double latitude;
        public String address;
        public TXMapAddressModel addressDetail;
    }

    public static class TagValue extends FieldValue {
        public ArrayList<String> tags;

        public TagValue(ArrayList<String> tags) {
            this.tags = tags;
        }
    }

    public class FieldDeserializer implements JsonDeserializer<Field> {

        @Override
        public Field deserialize(JsonElement json, Type typeOfT,
                                 JsonDeserializationContext context) {

            return null;
        }
    }

}
