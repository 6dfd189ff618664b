/*
 * Parses an XML input stream with SAX into a ParseResult, choosing the handler by the type string.
 * Callers first call setInput to give the stream and type, then call parse2, which dispatches to
 * parseBackHome, parseForShow or parseConfig. Each parse method makes a new SAXParser from the
 * shared factory, builds its handler from the type, parses the whole stream, closes it, and wraps
 * what the handler collected. Because the stream is closed, each setInput supports one parse.
 */
package com.pelsatro.goddess.catchUpTV.servers;

import app.film.FilmListHandler;
import app.storage.ImageXmlParser;

import com.pelsatro.goddess.publics.TVApplication;

import film.ui.FileListXmlHandler;
import film.ui.FilmXmlHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

import model.ConfigResult;

public abstract class XmlParser {
    /**
     * Is shared by all parse calls and configured once in the constructor; a new parser is made
     * from it for each call.
     */
    private SAXParserFactory parserFactory;
    private InputStream stream;
    private String type;

    public XmlParser() {
        this.parserFactory = SAXParserFactory.newInstance();
        // The handlers match localName, which a SAX parser fills only when namespace-aware (as
        // Android's parser is by default).
        this.parserFactory.setNamespaceAware(true);
    }

    /**
     * Returns the file list that FileListXmlHandler collected as a List.
     */
    public ParseResult parseBackHome() throws IOException,ParserConfigurationException,SAXException {
        FileListXmlHandler handler = new FileListXmlHandler(type);
        SAXParser parser = parserFactory.newSAXParser();
        parser.parse(stream, handler);
        stream.close();
        List list = handler.getFiles();
        return new ParseResult(list);
    }

    /**
     * Unlike the other parse methods, this one wraps a single ConfigResult object rather than a
     * List.
     */
    public ParseResult parseConfig() throws IOException,ParserConfigurationException,SAXException {
        ImageXmlParser handler = new ImageXmlParser(type);
        SAXParser parser = parserFactory.newSAXParser();
        parser.parse(stream, handler);
        stream.close();
        ConfigResult group = handler.getGroup();
        return new ParseResult(group);
    }

    public ParseResult parseForShow() throws IOException,ParserConfigurationException,SAXException {
        // The handler is chosen by the running application's package name: the first two names use
        // FilmListHandler and any other uses FilmXmlHandler.
        if("com.pelsatro.mltv".equals(TVApplication.getInstance().getPackageName())) {
            FilmListHandler handler = new FilmListHandler(type);
            SAXParser parser = parserFactory.newSAXParser();
            parser.parse(stream, handler);
            stream.close();
            List list = handler.getGroups();
            return new ParseResult(list);
        } else if("com.cjtv.app".equals(TVApplication.getInstance().getPackageName())){
            FilmListHandler handler = new FilmListHandler(type);
            SAXParser parser = parserFactory.newSAXParser();
            parser.parse(stream, handler);
            stream.close();
            List list = handler.getGroups();
            return new ParseResult(list);
        } else {
            FilmXmlHandler handler = new FilmXmlHandler(type);
            SAXParser parser = parserFactory.newSAXParser();
            parser.parse(stream, handler);
            stream.close();
            List list = handler.getGroups();
            return new ParseResult(list);
        }

    }

    /**
     * Returns null when the type matches none of the three strings, and also when setInput was
     * never called, because equals on a literal is false for a null type.
     */
    public ParseResult parse2() throws IOException,ParserConfigurationException,SAXException {
        if("backhome".equals(type)) {
            return parseBackHome();
        }
        if("forshow".equals(type)) {
            return parseForShow();
        }
        if("config".equals(type)) {
            return parseConfig();
        }
        return null;
    }

    /**
     *
     * @param inputStream XML文件流
     * @param type 请求类型, 例如: forshow,backhome, config
     * @return this
     */
    public XmlParser setInput(final InputStream inputStream, String type) {
        // Only stores the values; nothing is parsed until a parse method runs.
        this.type = type;
        this.stream = inputStream;
        return this;
    }

    /**
     * Its constructor is private, so only XmlParser can create one; callers must cast getValue to
     * the List or ConfigResult the parse method produced.
     */
    public static class ParseResult {
        private Object value;

        /**
         *
         * @return 解析后的数据, 可能为List或ConfigResult类型
         */
        public Object getValue() {
            return value;
        }
        private ParseResult(Object value) {
            this.value = value;
        }
    }
}
