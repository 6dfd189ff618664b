/*
 * Builds one ConfigResult from XML fed through a SAX parser. An info element creates the result
 * and each file element creates an Image. The text of time, img and url children fills that Image.
 * When a file element ends, its Image is added to a shared list, and when info ends, that list is
 * attached to the result, which the caller reads through getGroup after parsing.
 */
package app.storage;

import com.pelsatro.goddess.live.bean.Image;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import model.ConfigResult;

public class ImageXmlParser extends DefaultHandler {
    /**
     * Created fresh in startDocument and handed to the result when info ends, so the result holds
     * this same list object.
     */
    private List images;//图片集合
    private String baseUrl;
    private String currentTag = null;// 当前的标记
    /**
     * Taken from the first attribute of the file element, whatever that attribute is named.
     */
    private String currentFileName = null;// 当前的文件名称
    private String currentTime = null;// 当前的时间
    private Image currentImage;//当前的图片
    private StringBuilder currentText = new StringBuilder();
    /**
     * Null until an info element starts, so getGroup returns null after a document without one.
     */
    private ConfigResult group;

    public ImageXmlParser(String url) {
        baseUrl = url;
    }

    public ConfigResult getGroup() {
        return group;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);

        // currentTag is cleared at every end tag, so text between elements is ignored. The text of
        // a tag can arrive in several chunks, which are joined.
        if (currentTag != null) {
            // Each chunk is appended and the whole text so far is written again, so the last chunk
            // leaves the full value. For example, text ab arriving as a then b sets the url to a,
            // then to ab.
            currentText.append(ch, start, length);
            // Time text is held aside and only copied into the Image when its file element ends,
            // while img and url text go into the Image at once.
            if ("time".equals(currentTag)) {
                String time = currentText.toString();
                if (currentImage != null) {
                    currentTime = time;
                }
            } else if (currentTag.equals("img")) {
                String url = currentText.toString();
                currentImage.setImage(url);
            } else if (currentTag.equals("url")) {
                String url = currentText.toString();
                if (currentImage != null) {
                    currentImage.setUrl(url);
                }
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);

        if ("info".equals(qName)) {
            group.setImages(images);
        }
        if (qName.equals("file")) {

            currentImage.setTime(currentTime);
            currentImage.setName(currentFileName);
            images.add(currentImage);
        }

        currentTag = null;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        images = new ArrayList();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        currentTag = qName;
        currentText.setLength(0);
        if ("info".equals(qName)) {
            group = new ConfigResult();
        }
        if (qName.equals("ad")) {
            // "ad" elements are not handled
        }
        if (qName.equals("file")) {
            currentImage = new Image();
            currentFileName = attributes.getValue(0);
        }
    }

}
