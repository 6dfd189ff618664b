/*
 * Parses an XML film listing into five FilmGroup objects, one per day offset. Each link element
 * becomes a Film filled from its filmname and filmid text. When the link closes, the film goes
 * into one of five lists according to DecadeProvider.getDayOffsetOf, applied to the current year
 * joined with the film's time. When links closes, each list is reversed and wrapped in a
 * FilmGroup. The group lists, current film and text buffer are shared across callbacks, so
 * startDocument must run before any element arrives.
 */
package film.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.util2.DecadeProvider;
import model.Film;
import model.FilmGroup;

public class FilmXmlHandler extends DefaultHandler {
	private String sourceName;
	private List group1 = null;
	private List group2 = null;
	private List group3 = null;
	private List group4 = null;
	private List group5 = null;
	private List groups = null;
	private Film currentFilm; // 暂存实体类
	private String currentTag = null;// 当前处理的XML 开始元素
	private String pendingText = null;
	private int index = 0;
	private StringBuilder textBuffer = new StringBuilder();

	public FilmXmlHandler(String sourceName) {
		this.sourceName = sourceName;
	}

	public List getGroups() {
		return groups;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (currentTag != null) {
			if (currentTag.equals("filmname")) {
				textBuffer.append(ch, start, length);
			} else if (currentTag.equals("filmid")) {
				textBuffer.append(ch, start, length);
			}

		}

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		textBuffer.setLength(0);
		textBuffer = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (localName.equals("filmname")) {
			// The text must hold at least three parts separated by "|". Limit -1 keeps trailing
			// empty parts, so Title|120-Drama| gives name Title, info 120-Drama and an empty
			// English name.
			String[] name = textBuffer.toString().split("\\|", -1);
			String filmName = name[0];
			String info = name[1];
			String enName =name[2];
			// Only the part before the first hyphen is kept as info, so in the example the film's
			// info becomes 120.
			String[] filmInfo = info.split("\\-");
			currentFilm.setName(filmName);
			currentFilm.setInfo(filmInfo[0]);
			currentFilm.setEnName(enName);
		} else if (localName.equals("filmid")) {
			currentFilm.setFilmId(textBuffer.toString());
		}
		if (qName.equals("link")) {
			// Offsets 1 to 5 pick group1 to group5; a film with any other offset is left out of
			// every group.
			if(DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear()+ currentFilm.getTime())==1){
				group1.add(currentFilm);
			}else if(DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear()+ currentFilm.getTime())==2){
				group2.add(currentFilm);
			}else if(DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear()+ currentFilm.getTime())==3){
				group3.add(currentFilm);
			}else if(DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear()+ currentFilm.getTime())==4){
				group4.add(currentFilm);
			}else if(DecadeProvider.getDayOffsetOf(DecadeProvider.getCurrentYear()+ currentFilm.getTime())==5){
				group5.add(currentFilm);
			}

		}

		// Groups are added in offset order, so the first entry added holds offset 1. Empty groups
		// are still added, which gives five entries per links element. Reversing puts each day's
		// films in the opposite of document order.
		if (qName.equals("links")) { // 各分组集合加入groups
			FilmGroup filmGroup1 = new FilmGroup();
			Collections.reverse(group1);
			filmGroup1.setFilms(group1);
			groups.add(filmGroup1);

			FilmGroup filmGroup2 = new FilmGroup();
			Collections.reverse(group2);
			filmGroup2.setFilms(group2);
			groups.add(filmGroup2);

			FilmGroup filmGroup3 = new FilmGroup();
			Collections.reverse(group3);
			filmGroup3.setFilms(group3);
			groups.add(filmGroup3);

			FilmGroup filmGroup4 = new FilmGroup();
			Collections.reverse(group4);
			filmGroup4.setFilms(group4);
			groups.add(filmGroup4);

			FilmGroup filmGroup5 = new FilmGroup();
			Collections.reverse(group5);
			filmGroup5.setFilms(group5);
			groups.add(filmGroup5);
		}
		currentTag = null;
		textBuffer.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		groups = new ArrayList(); // 初始化 ArrayList
		group1 = new ArrayList();
		group2 = new ArrayList();
		group3 = new ArrayList();
		group4 = new ArrayList();
		group5 = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		currentTag = qName;

		if (qName.equals("link")) {
			currentFilm = new Film();
		}

	}

}
