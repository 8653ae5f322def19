/*
 * Exercises JSON parsing and HTTP fetching through methods of a JUnit 3 TestCase, each standalone
 * with no shared state. One method streams a literal array token by token with Gson's JsonReader.
 * Two bind literal strings to entity classes through Gson and a TypeToken. Two call the area-list
 * endpoint, one via HttpUtil with Gson and one via Spring's RestTemplate with a Jackson converter,
 * and another issues a templated GET. Results are printed, not asserted, and the endpoint base
 * comes from the torletra.server system property or a fixed default.
 */
package com.torletra.http.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.torletra.entity.DISTRIBUTION;
import com.torletra.entity.PostAreaBean;
import com.torletra.entity.UserInfoModle;
import com.torletra.entity.bean.Area;
import com.torletra.http.HttpUtil;
import com.torletra.util.StringUtils;

import java.io.StringReader;
import java.lang.reflect.Type;

import junit.framework.TestCase;

import org.springframework.http.HttpMethod;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class TestGetUserInfo extends TestCase {

    public void terstgetUserInfo() {
        try {
            // An array of two objects whose userId values are bare numbers with leading zeros,
            // which strict JSON does not allow.
            String fxml = "[{\"username\":\"demo_reader\",\"userId\":001},{\"username\":\"Jason\",\"userId\":002}]";
            // 1、创建JsonReader对象
            JsonReader reader = new JsonReader(new StringReader(fxml));

            //2、设置是否是宽容的 (Changes the reader to be lenient which improves error recovery.)
            reader.setLenient(true);
            //然后判断接下来的token如何解析

            reader.beginArray();
            // The outer loop walks the array elements, and the inner loop walks the name/value
            // pairs of one object.
            while (reader.hasNext()) {
                reader.beginObject();

                while (reader.hasNext()) {
                    String tagName = reader.nextName();
                    if (tagName.equals("username")) {
                        System.out.println(reader.nextString());
                    } else if (tagName.equals("userId")) {
                        // nextString also accepts a number token and returns it as its literal
                        // text.
                        System.out.println(reader.nextString());
                    }
                }

                // Each endObject and endArray must match its begin call, or the reader throws, and
                // the catch below prints the trace.
                reader.endObject();
            }
            reader.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 测试Gson
     */
    public void testDist() {
        String shopJson = "{\"name\":\"名字\",\"address\":\"address\",\"address_num\":1,\"id\":\"id\",\"phone_num\":[\"189123456789\"]}";
        // An anonymous TypeToken subclass captures the target type, which for a non-generic class
        // is the same Type as DISTRIBUTION.class.
        Type type = new TypeToken<DISTRIBUTION>() {
        }.getType();
        Gson gson = new Gson();
        DISTRIBUTION shop = gson.fromJson(shopJson, type);
        System.out.println(shop.getName());
        System.out.println(shop.getAddress());

    }

    public void testUserInfo() {
        // A nested envelope with cmd and code at the top, an info object, a distributions array
        // and several empty arrays; only cmd and code are printed.
        String shopJson = "{\"cmd\":\"getUserInfo\",\"code\":1,\"info\": {\"display_name\":\"demo_user\",\"avata_url\":\"unkonw\",\"default_dist_id\":123,\"type\":1},\"distributions\":[{\"name\":\"名字\",\"address\":\"address\",\"address_num\":1,\"id\":\"id\",\"phone_num\":[\"189123456789\"]}],\"myOrders\":[],\"myMsgs\":[],\"history\":[],\"record\":[]}";

        Type type = new TypeToken<UserInfoModle>() {
        }.getType();
        Gson gson = new Gson();
        UserInfoModle shop = gson.fromJson(shopJson, type);
        System.out.println(shop.getCmd());
        System.out.println(shop.getCode());

    }

    public void testGetArea() {
        try {
            // Posts with a null body to the area-list path under the configured server base.
            String returnJson = HttpUtil
                    .postByHttpURLConnection(
                            System.getProperty("torletra.server", "http://203.0.113.10:5000") + "/m1/public/get_area_list", null);
            // An empty reply, as judged by StringUtils.isEmpty, prints an error marker instead of
            // being parsed.
            if (!StringUtils.isEmpty(returnJson)) {

                Type type = new TypeToken<PostAreaBean>() {
                }.getType();
                Gson gson = new Gson();
                PostAreaBean shop = gson.fromJson(returnJson, type);

                for (int i = 0; i < shop.getAreas().size(); i++) {
                    // Each element of the areas list is cast to Area before its id and name are
                    // read.
                    System.out.println(((Area) shop.getAreas().get(i)).getArea_id());
                    System.out.println(((Area) shop.getAreas().get(i)).getArea_name());

                }
                System.out.println(shop.getCode());
                System.out.println(shop.getMsg());


            } else {
                System.out.println("错误");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void testSpring() {
        String url = "https://ajax.googleapis.com/ajax/services/search/web?v=1.0&q={query}";

        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(
                new StringHttpMessageConverter());
        // The {query} placeholder in the URL is filled with the trailing argument, and the reply
        // is read as a String by the added converter.
        String rets = restTemplate.getForObject(url, String.class, "Android");

    }


    public void testArea2() {
        RestTemplate restTemplate = new RestTemplate();
        restTemplate.getMessageConverters().add(
                new MappingJacksonHttpMessageConverter());

        // A GET with a null request entity, so no request body is sent, and getBody returns the
        // converted object.
        PostAreaBean postarea = restTemplate.exchange(System.getProperty("torletra.server", "http://203.0.113.10:5000") + "/m1/public/get_area_list",
                HttpMethod.GET, null,
                PostAreaBean.class).getBody();
        // Only the first area's name is printed, and only when the list is non-empty.
        if (postarea.getAreas().size() > 0) {
            System.out.println(((Area) postarea.getAreas().get(0)).getArea_name());
        }
    }


}
