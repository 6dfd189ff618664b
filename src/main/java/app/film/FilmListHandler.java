/*
 * Turns a SAX stream of "link" elements into seven film groups. startDocument creates one list per
 * group. startElement starts a new Film at each "link", and characters gathers the text of
 * "filmname" and "filmid". endElement fills the Film from that text, then files it by the number
 * DecadeProvider.getDayOffsetOf returns for the current year joined with its id. On "links" it
 * wraps the seven lists in FilmGroup objects, which callers read through getGroups after parsing.
 */
package app.film;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.util2.DecadeProvider;
import model.FilmGroup;
import model.Film;

public class FilmListHandler extends DefaultHandler {

    /**
     * One list per offset value 1 to 7; each is filled in endElement and wrapped, in order, when
     * "links" closes.
     */
    private List group1Films = null;
    private List group2Films = null;
    private List group3Films = null;
    private List group4Films = null;
    private List group5Films = null;
    private List group6Films = null;
    private List group7Films = null;
    private List groups = null;
    private Film currentFilm;
    /**
     * Name of the most recently opened element. It is reset to null at every close, so text is
     * gathered only between a filmname or filmid start tag and the next end tag.
     */
    private String currentTag = null;
    private String lastValue = null;
    private String source;
    private int counter = 0;

    public FilmListHandler(String source) {
        super();
        this.source = source;
    }

    public List getGroups() {
        return groups;
    }

    /**
     * Collects text that may arrive over several characters calls for one element; it is emptied
     * at every end tag.
     */
    private StringBuilder textBuffer = new StringBuilder();

    public void characters(char[] meg, int start, int length) throws SAXException {
        super.characters(meg, start, length);

        if (currentTag != null) {
            if (currentTag.equals("filmname")) {
                textBuffer.append(meg, start, length);

            } else if (currentTag.equals("filmid")) {
                textBuffer.append(meg, start, length);
            }
        }
    }

    public void endDocument() throws SAXException {
        super.endDocument();
        // startDocument does not rebuild the buffer, so each instance parses only one document.
        textBuffer.setLength(0);
        textBuffer = null;
    }


    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri,localName,qName);

        if (localName.equals("filmname")) {
            // text is "name|sde|source"; only the part of sde before '-' is kept
            String s = textBuffer.toString();
            // The -1 limit keeps trailing empty parts, so "Title|A-B|" still yields three parts
            // with an empty source. Text with fewer than two '|' throws
            // ArrayIndexOutOfBoundsException on the index reads. Example: "Title|A-B|web" gives
            // name "Title", label "A" and source "web".
            String[] all = s.split("\\|", -1);
            String name = all[0];
            String sde = all[1];
            String source = all[2];
            // A label without '-' is kept whole, and an empty one stays empty.
            String[] sdes = sde.split("\\-");
            currentFilm.setName(name);
            currentFilm.setLabel(sdes[0]);
            currentFilm.setSource(source);
        } else if (localName.equals("filmid")) {
            currentFilm.setFilmId(textBuffer.toString());
        }

        if (qName.equals("link")) {
            // The offset is recomputed in each branch, and a film whose offset falls outside 1 to
            // 7 goes into no group.
            if (DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear() + currentFilm.getFilmId()) == 1) {
                group1Films.add(currentFilm);
            } else if (DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear() + currentFilm.getFilmId()) == 2) {
                group2Films.add(currentFilm);
            } else if (DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear() + currentFilm.getFilmId()) == 3) {
                group3Films.add(currentFilm);
            } else if (DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear() + currentFilm.getFilmId()) == 4) {
                group4Films.add(currentFilm);
            } else if (DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear() + currentFilm.getFilmId()) == 5) {
                group5Films.add(currentFilm);
            } else if (DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear() + currentFilm.getFilmId()) == 6) {
                group6Films.add(currentFilm);
            } else if (DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear() + currentFilm.getFilmId()) == 7) {
                group7Films.add(currentFilm);
            }
        }

        if (qName.equals("links")) {
            // Groups are appended in offset order, so index i of groups wraps the list for offset
            // i+1.
            FilmGroup group = new FilmGroup();
            group.setFilms(group1Films);
            groups.add(group);
            group = new FilmGroup();
            group.setFilms(group2Films);
            groups.add(group);
            group = new FilmGroup();
            group.setFilms(group3Films);
            groups.add(group);
            group = new FilmGroup();
            group.setFilms(group4Films);
            groups.add(group);
            group = new FilmGroup();
            group.setFilms(group5Films);
            groups.add(group);
            group = new FilmGroup();
            group.setFilms(group6Films);
            groups.add(group);
            group = new FilmGroup();
            group.setFilms(group7Films);
            groups.add(group);
        }

        currentTag = null;
        textBuffer.setLength(0);
    }

    public void startDocument() throws SAXException {
        super.startDocument();
        groups = new ArrayList();
        group1Films = new ArrayList();
        group2Films = new ArrayList();
        group3Films = new ArrayList();
        group4Films = new ArrayList();
        group5Films = new ArrayList();
        group6Films = new ArrayList();
        group7Films = new ArrayList();
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri,localName,qName,attributes);
        currentTag = qName;
        // The Film fields are set later, as its child elements close, so filmname and filmid must
        // appear inside a link.
        if (qName.equals("link")) {
            currentFilm = new Film();
        }
    }
}
