/*
 * Builds a list of BackHomeItem objects from an XML stream through SAX callbacks. startDocument
 * creates the list, and startElement records the open tag and starts a new item at each file
 * element. characters gathers text only inside enname, name, html and sort, and endElement copies
 * that text onto the current item, appending the item when its file element closes. The text
 * buffer and current tag are shared across callbacks and reset at every closing tag, so one parse
 * must run from start to end.
 */
package film.ui;

import com.pelsatro.goddess.publics.TVApplication;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import app.res2.StringRes;
import model.BackHomeItem;

public class FileListXmlHandler extends DefaultHandler {
	private String fileName;
	private List files = null;
	private BackHomeItem currentFile; // 暂存实体类
	private String currentTag = null;// 当前处理的XML 开始元素
	private String pendingTag = null;
	private int fileCount = 0;// 已处理的file节点数
	private int counter = 0;
	private StringBuilder textBuffer = new StringBuilder();

	public FileListXmlHandler(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Null until startDocument runs; after that it is the same list that the parse fills.
	 */
	public List getFiles() {
		return files;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		if (currentTag != null) {
			if (currentTag.equals("enname")) {
				textBuffer.append(ch, start, length);
			} else if (currentTag.equals("name")) {
				textBuffer.append(ch, start, length);
			} else if (currentTag.equals("html")) {
				textBuffer.append(ch, start, length);
			} else if (currentTag.equals("sort")) {
				textBuffer.append(ch, start, length);
			}
		}

	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// The buffer is dropped once the document ends, and endElement still uses it, so each
		// instance handles a single document.
		textBuffer.setLength(0);
		textBuffer = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		// Text is gathered for both enname and name, but only one becomes the item's name: enname
		// when the app's language resource reads english, and name otherwise.
		if(TVApplication.getInstance().getResources().getString(StringRes.resLanguage).equals("english")){
			if (localName.equals("enname")) {
				currentFile.setName(textBuffer.toString());
			}
		}else{
			if (localName.equals("name")) {
				currentFile.setName(textBuffer.toString());
			}
		}


		if (localName.equals("html")) {
			currentFile.setHtml(textBuffer.toString());
		} else if (localName.equals("sort")) {
			currentFile.setSort(textBuffer.toString());
		}
		if (qName.equals("file")) {					
			currentFile.finish();

			// The index is 1-based and follows document order, so the third file element gets
			// index 3.
			fileCount++;	
			//将FileCount 当带index传递进去
			currentFile.setIndex(fileCount);
			files.add(currentFile);
		}
		currentTag = null;
		textBuffer.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		files = new ArrayList(); // 初始化 ArrayList
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		currentTag = qName;

		if (qName.equals("file")) {
			currentFile = new BackHomeItem();
		}

	}

}
