/*
 * Instrumentation tests for app helpers: a phone-number check, live GET and POST calls whose
 * replies are only logged, date formatting, and a Gson round trip built on the inner Person and
 * DateAdapter classes. Apart from testPhone, which asserts, each test passes unless a call throws.
 */
package com.pelvanex.android.test;

import android.test.InstrumentationTestCase;
import android.util.Log;

import com.android.base.utils.LogHelpter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelvanex.android.application.IApplication;
import com.pelvanex.android.db.SharedPreUtils;
import com.pelvanex.android.net.HttpRequest;
import com.pelvanex.android.net.Net;
import com.pelvanex.android.utils.CheckUtil;
import com.pelvanex.android.utils.SignUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UtilTest extends InstrumentationTestCase {

    /**
     * 测试手机号码
     */
    public void testPhone() throws Exception {
        boolean flag = CheckUtil.isPhoneNumber("13900000000");
        assertTrue(flag);
    }

    /**
     * get方式测试
     */
    public void testNetGet() throws Exception {
        String res = HttpRequest.doGet(Net.UPTOKEN);
        // getString throws JSONException if the reply is not a JSON object or lacks uptoken, which
        // fails the test; otherwise the values are only logged.
        String token = new JSONObject(res).getString("uptoken");
        Log.i("net test", "res:" + res);
        Log.i("net test", "token:" + token);
    }

    /**
     * post方式测试
     */
    public void testNetPost() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appid", null);
        params.put("v", IApplication.VERSION);
        params.put("token", SharedPreUtils.getToken(IApplication.context));
        params.put("device", "client/android");
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("test1", "test");
        data.put("test2", "test");
        params.put("data", new Gson().toJson(data));
        // Signs a second serialization of the same unchanged map, which Gson walks in the same
        // HashMap order both times, so the signed text equals the value sent under data.
        params.put("sign", SignUtils.getSign(new Gson().toJson(data)));
        String res = HttpRequest.doPost(Net.PRO_HOST + "/user.echo", params);
        Log.i("net test", "res:" + res);
    }

    /**
     * 时间转化
     */
    public void testTime() {
        // Fixed epoch milliseconds; the printed text depends on the device's default time zone,
        // and the pattern gives a two-digit year and a 24-hour clock.
        long time = 1426065139000L;
        Date date = new Date(time);
        LogHelpter.i("date", new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(date));
    }

    /**
     * GSON
     */
    public void testGson() {
        Gson gson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(Date.class, new DateAdapter())
            .create();

        // Only @Expose fields are written, so the JSON holds na and createTime, the latter as a
        // yy-MM-dd string from DateAdapter; id and pwd are left out.
        String json = gson.toJson(new Person(1, "tester", "123456", new Date()));
        LogHelpter.d("test", json);

        // The parsed copy gets name back but prints id as 0 and pwd as null, and its date is the
        // parse time because DateAdapter ignores the stored string.
        LogHelpter.d("test", gson.fromJson(json, Person.class).toString());
    }

    private class Person{
        int id;
        @Expose
        @SerializedName("na")
        String name;
        String pwd;

        @Expose
        @SerializedName("createTime")
        Date date;

        public Person(int id, String name, String pwd, Date date) {
            this.id = id;
            this.name = name;
            this.pwd = pwd;
            this.date = date;
        }

        @Override
        public String toString() {
            return "Person{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", date=" + date +
                    '}';
        }
    }

    private class DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
            // Ignores the element, so the day written by serialize is never read back.
            return new Date();
        }
        @Override
        public JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
            // A new SimpleDateFormat per call means no formatter is shared across threads; the
            // pattern keeps only the day and drops the time of day.
            return date==null?null: new JsonPrimitive(new SimpleDateFormat("yy-MM-dd").format(date));
        }
    }

}
