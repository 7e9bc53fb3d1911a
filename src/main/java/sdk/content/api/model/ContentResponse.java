/*
 * parse walks the "contents" array and turns each "video" entry into a VideoQuestion. Every other
 * type becomes a plain ContentItem, so list positions match the JSON. Any JSONException, whether
 * from a missing key or a wrong type, aborts the whole page.
 */
package sdk.content.api.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A page of content as the list URL answers it: {"contents":[{"type":"video",...}]}. */
public class ContentResponse {
    public List<ContentItem> contents = new ArrayList<>();

    public static ContentResponse parse(String body) throws JSONException {
        ContentResponse response = new ContentResponse();
        // Throws if the body is not an object or has no "contents" array.
        JSONArray contents = new JSONObject(body).getJSONArray("contents");
        for (int i = 0; i < contents.length(); i++) {
            JSONObject item = contents.getJSONObject(i);
            response.contents.add("video".equals(item.optString("type")) ? parseVideo(item) : new ContentItem());
        }
        return response;
    }

    private static VideoQuestion parseVideo(JSONObject item) throws JSONException {
        VideoQuestion video = new VideoQuestion();
        // video_url and question are required, and either one missing fails the whole page. covers
        // is optional.
        video.videoUrl = item.getString("video_url");
        JSONArray covers = item.optJSONArray("covers");
        // The null check in the loop condition lets a missing covers array give an empty list.
        for (int i = 0; covers != null && i < covers.length(); i++) {
            VideoQuestion.Cover cover = new VideoQuestion.Cover();
            cover.url = covers.getString(i);
            video.covers.add(cover);
        }
        JSONObject question = item.getJSONObject("question");
        video.questionInfo.number = question.getInt("number");
        // correct_option_id is matched against each option's id, not its position in the list.
        video.questionInfo.correctOptionId = question.getInt("correct_option_id");
        JSONArray options = question.getJSONArray("options");
        for (int i = 0; i < options.length(); i++) {
            VideoQuestion.Option option = new VideoQuestion.Option();
            option.id = options.getJSONObject(i).getInt("id");
            option.text = options.getJSONObject(i).getString("text");
            video.questionInfo.options.add(option);
        }
        return video;
    }
}
