/*
 * Reads and writes the definitions part of a model's XML, where each definition pairs the name of
 * an Allowed item with its expression string. Loading parses a URL into a DOM document, copies
 * every definition value into the matching Allowed, then resets switches, re-evaluates all
 * expressions and notifies listeners. Storing writes the same model/definitions/definition
 * structure back with a StAX writer. The package-level load(model, Document) is also called by
 * SettingsLoader on a document it has already parsed, so both loaders apply definitions the same
 * way.
 */
package net.norrilor.zabzar.components;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Loads data from xml.
 */
public class DataLoader {

    /**
     * Creates data loader.
     */
    public DataLoader() throws ParserConfigurationException {
        XPathFactory xPathFactory = XPathFactory.newInstance();
        this.path = xPathFactory.newXPath();
        // External general and parameter entities are switched off on the factory before the
        // builder is made, so every document this builder parses gets the same settings.
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities
        domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder = domFactory.newDocumentBuilder();
    }

    /**
     * The stream is closed by try-with-resources as soon as parsing ends, before the model is
     * touched, so a failure while applying definitions leaves no open stream.
     */
    public void load(ZabZarModel model, URL file) throws SAXException, IOException, XPathExpressionException {
        Document doc;
        try (InputStream is = file.openStream()) {
            doc = builder.parse(is);
        }
        this.load(model, doc);
    }

    /**
     * Loads additional data from document.
     *
     * @param model model
     * @param doc document
     */
    void load(ZabZarModel model, Document doc) throws XPathExpressionException  {
        // additional data - definitions
        NodeList definitions = (NodeList) path.evaluate("/model/definitions/definition", doc, XPathConstants.NODESET);
        for (int i = 0; i < definitions.getLength(); i++) {
            Element def = (Element) definitions.item(i);
            String name = def.getAttribute("name");
            String value = def.getAttribute("value");
            // Each definition name must already be registered in the model (SettingsLoader adds
            // the items first); otherwise get returns null and this call throws.
            model.getAllowed().get(name).setAllowedString(value);
        }
        // Switches go back to their initial directions, every Allowed re-parses its string into
        // outputs, and only then are listeners told through allowedChanged, so they see the
        // finished state.
        model.resetSwitches();
        model.evaluateAll();
        model.fireSettingChanged();
    }

    public void store(ZabZarModel model, URL file) throws XMLStreamException, IOException {
        XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
        // Closing the XMLStreamWriter leaves the file open, so the file writer is closed here.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file.getFile()))) {
            XMLStreamWriter writer = outputFactory.createXMLStreamWriter(out);

            writer.writeStartDocument("UTF-8", "1.0");
            writer.writeStartElement("model");

            writer.writeAttribute("name", "lipova");

            writer.writeStartElement("definitions");

            for (Allowed allowed : model.getAllowedList()) {
                writer.writeStartElement("definition");
                writer.writeAttribute("name", allowed.getName());
                String allowedString = allowed.getAllowedString();
                // An Allowed with no string is written as an empty attribute, so after a reload it
                // holds an empty string instead of null.
                writer.writeAttribute("value", allowedString == null ? "" : allowedString);
                writer.writeEndElement();
            }

            // end definitions
            writer.writeEndElement();
            //end model
            writer.writeEndElement();

            writer.writeEndDocument();
            writer.close();
        }
    }
    /** xPath instance */
    private XPath path;
    /**
     * A DocumentBuilder is not thread-safe, so one loader should be used by one thread at a time.
     */
    private DocumentBuilder builder;
}
