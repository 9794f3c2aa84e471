package o;

import com.zentevio.content.Artist;

/**
 * An artist as a similar artist of another one, with the kind of relation as its group.
 */
public class SimilarArtist extends Artist {

    /** In the order the similar artists screen groups them; NONE has no group. */
    public enum Relation {
        NONE, CONTEMPRARY, FOLLOWING, INFLUENCING, RELATED
    }

    private final Relation group;

    public SimilarArtist(String id, String name, Relation group) {
        super(id, name);
        this.group = group == null ? Relation.NONE : group;
    }

    public Relation getGroup() {
        return group;
    }
}
