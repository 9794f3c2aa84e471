package parsers;

/** The member's tracks under a tag (/v1/users/{guid}/tags/{tag}/tracks/tags). */
public class TaggedTracksParser extends TracksParser {
}
