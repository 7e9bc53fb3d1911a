/*
 * A model filled by ContentResponse.parseVideo, with lists already created so the parser can add
 * to them.
 */
package sdk.content.api.model;

import java.util.ArrayList;
import java.util.List;

/** A quiz video: its URL, covers and the question asked about it. */
public class VideoQuestion extends ContentItem {
    public String videoUrl;
    public List<Cover> covers = new ArrayList<>();
    public QuestionInfo questionInfo = new QuestionInfo();

    public static class Cover {
        public String url;
    }

    public static class Option {
        public int id;
        public String text;
    }

    /** The question; answered and selectedIndex are kept by the list while the user answers. */
    public static class QuestionInfo {
        public int number;
        public List<Option> options = new ArrayList<>();
        /**
         * Matched against Option.id, not an index into options.
         */
        public int correctOptionId;
        public boolean answered;
        /**
         * -1 means no option is selected yet. Otherwise it is an index into options.
         */
        public int selectedIndex = -1;
    }
}
