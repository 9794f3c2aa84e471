package parsers;

/** The stations of a genre (/getStationsForGenre.xml). */
public class StationsForGenreParser extends StationsParser {
}
