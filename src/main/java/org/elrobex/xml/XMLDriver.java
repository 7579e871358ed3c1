/*
 * Base of the XML drivers: a subclass supplies parseInput, toXmlString and getNewDocument, and the
 * public parse methods here all go through parseAs. Static state records the driver parsing now,
 * whether any parse is running, and an edited flag per document. parseAs sets that state and
 * parsingFile around parseInput and restores the earlier values afterwards. The default driver is
 * a Xerces one, created on first request.
 */
package org.elrobex.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses and serialises XML documents into the XMLElement classes
 * mapped by XMLDocument. XercesXMLDriver is the default driver.
 */
public abstract class XMLDriver 
    {
    /**
     * Built lazily by getDefaultDriver and shared afterwards.
     */
    private static XMLDriver defaultDriver;
    /**
     * Non-null only while parseAs runs; restored to the outer value when a parse ends.
     */
    private static XMLDriver currentDriver;
    private static boolean parsing = false;
    /**
     * Weak keys let a document be collected once nothing else holds it. A document not in the map
     * counts as not edited.
     */
    private static final Map editedDocuments = new WeakHashMap();

    /** name of the file being parsed, used to resolve relative imports */
    String parsingFile;

    //--constructor
    public XMLDriver(){}

    /**
     * Synchronized so that two first calls still create a single default driver.
     */
    public static synchronized XMLDriver getDefaultDriver()
        {
        if( defaultDriver == null )
            defaultDriver = new XercesXMLDriver();
        return defaultDriver;
        }

    /** the driver that is parsing now, or the default driver */
    public static XMLDriver getCurrentXMLDriver()
        {
        return currentDriver != null ? currentDriver : getDefaultDriver();
        }

    public static boolean isParsing()
        {
        return parsing;
        }

    public static void setDocumentEdited( Document doc, boolean edited )
        {
        if( doc != null )
            editedDocuments.put( doc, Boolean.valueOf( edited ) );
        }

    public static boolean isDocumentEdited( Document doc )
        {
        // An absent document, or null, gives null from the map and so false.
        return Boolean.TRUE.equals( editedDocuments.get( doc ) );
        }

    public static ElementClassMap addMapping( String tagName, String className )
        {
        return XMLDocument.addMapping( tagName, className );
        }

    /** class of the elements created where no mapping applies; null for XMLElement */
    public Class getDefaultElementClass()
        {
        return null;
        }

    protected abstract Document parseInput( InputSource src )
        throws IOException, SAXException;

    public abstract String toXmlString( Document doc );

    public abstract Document getNewDocument();

    /** parses the input as this driver, then clears the edited flag the parse has set */
    private Document parseAs( InputSource src, String fileName )
        throws IOException, SAXException
        {
        // Saving the earlier values lets a parse begun during another parse hand back the outer
        // driver, flag and file name when it finishes.
        XMLDriver formerDriver = currentDriver;
        boolean formerParsing = parsing;
        String formerFile = parsingFile;
        currentDriver = this;
        parsing = true;
        parsingFile = fileName;
        try
            {
            Document doc = parseInput( src );
            // The freshly parsed document starts unedited whatever was flagged while it was built.
            setDocumentEdited( doc, false );
            return doc;
            }
        finally
            {
            // Runs even when parseInput throws, so a failed parse does not leave parsing set to
            // true.
            currentDriver = formerDriver;
            parsing = formerParsing;
            parsingFile = formerFile;
            }
        }

    public Document parseFile( String fileName )
        throws IOException, SAXException
        {
        InputStream in = new FileInputStream( fileName );
        try
            {
            return parseAs( new InputSource( in ), fileName );
            }
        finally
            {
            // Closed in finally, on success or failure.
            in.close();
            }
        }

    /** parses a class path resource such as "/resources/elrobex.forms.xml" */
    public Document parseResource( String resourceName )
        throws IOException, SAXException
        {
        // A name starting with "/" is taken from the class path root; otherwise it is relative to
        // this class's package.
        InputStream in = XMLDriver.class.getResourceAsStream( resourceName );
        if( in == null )
            throw new IOException( "resource not found: " + resourceName );
        try
            {
            return parseAs( new InputSource( in ), resourceName );
            }
        finally
            {
            in.close();
            }
        }

    public Document parseXML( String xml )
        throws IOException, SAXException
        {
        return parse( new StringReader( xml ) );
        }

    public Document parse( Reader reader )
        throws IOException, SAXException
        {
        // Keeps the current file name: inside another parse that is the outer file, so relative
        // names still resolve against it.
        return parseAs( new InputSource( reader ), parsingFile );
        }

    /** indented serialisation without the XML declaration */
    public String toPrettyXmlString( Document doc )
        {
        try
            {
            // The third argument turns indentation on.
            OutputFormat of = new OutputFormat( doc, "UTF-8", true );
            of.setOmitXMLDeclaration( true );

            StringWriter writer = new StringWriter();
            new XMLSerializer( writer, of ).serialize( doc );
            return writer.toString();
            }
        catch( IOException e )
            {
            // The IOException is printed, and null is returned instead of thrown.
            e.printStackTrace();
            }
        return null;
        }

    /** a new document whose root element has the given name */
    public Document getNewDocument( String rootName )
        {
        Document doc = getNewDocument();
        // The document from getNewDocument must have no root yet, since DOM allows a document only
        // one element child.
        doc.appendChild( doc.createElement( rootName ) );
        return doc;
        }
    }
