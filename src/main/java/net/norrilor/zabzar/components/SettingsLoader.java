/*
 * Builds a model from a settings XML document. After parsing, it reads the model name, then the
 * switches, signals and variables in that order, turning their XML into objects with Diod arrays
 * and registering each through addItem. The same document then goes to DataLoader, which applies
 * the definitions and evaluates them, and last the panel image location is resolved. Definitions
 * look up items by name and parse expressions against the registered outputs, so every item has to
 * be added before the DataLoader step.
 */
package net.norrilor.zabzar.components;

import java.awt.Rectangle;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Loads settings from xml.
 */
public class SettingsLoader {

    /**
     * Creates settings loader.
     */
    public SettingsLoader() throws ParserConfigurationException {
        XPathFactory xPathFactory = XPathFactory.newInstance();
        this.path = xPathFactory.newXPath();
        DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities
        domFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        domFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder = domFactory.newDocumentBuilder();
        // The inner DataLoader gets its own parser; it shares only the model with this loader.
        dataLoader = new DataLoader();
    }

    public void load(ZabZarModel model, URL file) throws SAXException, IOException, XPathExpressionException {
        Document doc;
        try (InputStream is= file.openStream()) {
            doc = builder.parse(is);
        }
        // DOM getAttribute returns an empty string when the attribute is absent, so a root element
        // without a name gives the model an empty name.
        model.setName(doc.getDocumentElement().getAttribute("name"));
        // load settings
        NodeList switches = (NodeList) path.evaluate("/model/switches/switch", doc, XPathConstants.NODESET);
        for (int i = 0; i < switches.getLength(); i++) {
            Switch s = parseSwitch((Element) switches.item(i));
            model.addItem(s);
        }
        NodeList signals = (NodeList) path.evaluate("/model/signals/signal", doc, XPathConstants.NODESET);
        for (int i = 0; i < signals.getLength(); i++) {
            Signal s = parseSignal((Element) signals.item(i));
            model.addItem(s);
        }
        NodeList variables = (NodeList) path.evaluate("/model/variables/variable", doc, XPathConstants.NODESET);
        for (int i = 0; i < variables.getLength(); i++) {
            OutputVariable s = parseVariable((Element) variables.item(i));
            model.addItem(s);
        }
        // from data loader
        dataLoader.load(model, doc);
        // load panel definition
        Element panel = (Element) path.evaluate("/model/panel", doc, XPathConstants.NODE);
        // Only the type "resource" is accepted; any other type throws IllegalArgumentException
        // after the items and definitions are already in the model.
        if ("resource".equals(panel.getAttribute("type"))) {
            // Class.getResource resolves a path without a leading slash against this class's
            // package, and one with a slash against the classpath root; if nothing is found the
            // panel is set to null.
            URL panelURL = this.getClass().getResource(panel.getTextContent());
            model.setPanel(panelURL);
            return;
        }
        throw new IllegalArgumentException("Wrong type of panel location.");
    }

    public Switch parseSwitch(Element element) throws XPathExpressionException {
        String name = element.getAttribute("name");
        NodeList diods = null;
        Element control = (Element) path.evaluate("control", element, XPathConstants.NODE);
        // The control rectangle comes from four integer attributes; a missing one is an empty
        // string and makes parseInt throw NumberFormatException.
        int cx = Integer.parseInt(control.getAttribute("x"));
        int cy = Integer.parseInt(control.getAttribute("y"));
        int cw = Integer.parseInt(control.getAttribute("width"));
        int ch = Integer.parseInt(control.getAttribute("height"));
        diods = (NodeList) path.evaluate("first/img", element, XPathConstants.NODESET);
        Diod[] firsts = parseImgs(diods);
        diods = (NodeList) path.evaluate("second/img", element, XPathConstants.NODESET);
        Diod[] seconds = parseImgs(diods);
        Element elem = (Element) path.evaluate("settings", element, XPathConstants.NODE);
        Direction direction = Direction.toDirection(elem.getAttribute("init"));
        // Only the exact text "true" sets revert; anything else, including a missing attribute,
        // gives false.
        boolean revert = "true".equals(elem.getAttribute("revert"));
        return new Switch(name, new Rectangle(cx, cy, cw, ch), firsts, seconds, direction, revert);
    }

    public OutputVariable parseVariable(Element element) throws XPathExpressionException {
        String name = element.getAttribute("name");
        NodeList diods = null;
        // The on diods of a variable light while its input is true; the off diods light on the
        // negated input, as wired in the OutputVariable constructor.
        diods = (NodeList) path.evaluate("on/img", element, XPathConstants.NODESET);
        Diod[] onDiods = parseImgs(diods);
        diods = (NodeList) path.evaluate("off/img", element, XPathConstants.NODESET);
        Diod[] offDiods = parseImgs(diods);
        return new OutputVariable(name, onDiods, offDiods);
    }

    public Signal parseSignal(Element element) throws XPathExpressionException {
        String name = element.getAttribute("name");
        NodeList diods = (NodeList) path.evaluate("img", element, XPathConstants.NODESET);
        return new Signal(name, parseImgs(diods));
    }

    /**
     * Diods are created with a null output, and the Switch, Signal or OutputVariable constructor
     * that receives them sets it. An empty node list gives an empty array.
     */
    public Diod[] parseImgs(NodeList imgs) {
        Diod[] diods = new Diod[imgs.getLength()];
        for (int i = 0; i < imgs.getLength(); i++) {
            Element img = (Element) imgs.item(i);
            DiodLight light = DiodLight.toDiodLight(img.getAttribute("name"));
            int x = Integer.parseInt(img.getAttribute("x"));
            int y = Integer.parseInt(img.getAttribute("y"));
            Diod diod = new Diod(light, null, x, y);
            diods[i] = diod;
        }
        return diods;
    }
    /** parser */
    private XPath path;
    private DocumentBuilder builder;
    private DataLoader dataLoader;
}
