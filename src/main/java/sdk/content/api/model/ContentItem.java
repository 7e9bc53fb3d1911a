package sdk.content.api.model;

/** One entry of a content page; a video with its quiz question is a VideoQuestion. */
public class ContentItem {
}
