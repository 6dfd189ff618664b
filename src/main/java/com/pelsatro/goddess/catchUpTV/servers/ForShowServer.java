/*
 * Fetches the for-show film groups by sending a GET request tagged "forshow", which is the type
 * string XmlParser.parse2 routes to parseForShow.
 */
package com.pelsatro.goddess.catchUpTV.servers;

import com.pelsatro.goddess.NetworkResponse.Request;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import model.FilmGroup;

public class ForShowServer {
    public List getForShowList(String url) throws IOException,ParserConfigurationException,SAXException {
        // The anonymous subclass keeps List<FilmGroup> in its generic superclass signature;
        // getData's result is cast to a raw List.
        return (List) new Request<List<FilmGroup>>(){}
                        .get(url, "forshow")
                        .execute()
                        .getData();
    }
}
