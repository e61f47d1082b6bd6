/*
 * Parses discussion topics, each an integer id with its text, either singly from a JSON object or
 * in bulk from a JSON array through parseList.
 */
package cn.com.dalnemex.fish.model;

import java.util.ArrayList;
import java.util.List;

import lib.common.model.json.JSONArray;
import lib.common.model.json.JSONObject;

/**
 * @Description 话题
 */
public class Topic {

    private int topicId;
    private String topic;

    public Topic() {
    }

    /**
     * t_id is read as a string and parsed to int. If that throws, the exception is printed and
     * swallowed, and topicId stays 0. topic also stays null, because it is read after the parse;
     * for example, t_id "abc" leaves a Topic with id 0 and no text.
     */
    public Topic(JSONObject json) {
        if (json != null) {
            try {
                topicId = Integer.parseInt(json.getString("t_id"));
                topic = json.optString("topic");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Never returns null: a null array gives an empty list, otherwise one Topic per element in
     * order.
     */
    public static List<Topic> parseList(JSONArray jsonArray) {
        List<Topic> topicList = new ArrayList<Topic>();

        if (jsonArray != null) {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                topicList.add(new Topic(jsonArray.getJSONObject(i)));
            }
        }

        return topicList;
    }

    /***********************************************************************
     *** Getter & Setter
     ***********************************************************************/

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
