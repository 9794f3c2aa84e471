package parsers;

/** The artists /getAffiliatedArtistsMobile.xml relates to an artist. */
public class AffiliatedArtistsParser extends ArtistsParser {
}
