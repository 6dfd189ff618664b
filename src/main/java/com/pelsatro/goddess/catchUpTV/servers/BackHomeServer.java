/*
 * Fetches the back-home list by sending a GET request tagged "backhome", which is the type string
 * XmlParser.parse2 routes to parseBackHome.
 */
package com.pelsatro.goddess.catchUpTV.servers;

import com.pelsatro.goddess.NetworkResponse.Request;

import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import model.BackHomeItem;

public class BackHomeServer {
    public List getBackHomeList(String url) throws IOException,ParserConfigurationException,SAXException {
        // The empty braces create an anonymous subclass, so List<BackHomeItem> is kept in its
        // generic superclass signature; the result is returned as a raw List.
        return (List) new Request<List<BackHomeItem>>(){}
                        .get(url, "backhome")
                        .execute()
                        .getData();
    }
}
