/*
 * Parses XML input into custom document and element nodes with a Xerces DOM parser, then closes
 * any elements left open so each one finishes parsing. It also serializes documents to indented
 * UTF-8 text and turns XML strings into fragments owned by a given document. parseFragment goes
 * through the inherited parse method and copies the result into the target document.
 */
package org.elrobex.xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.framework.XMLAttrList;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xerces.utils.QName;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

final class XercesXMLDriver 
    extends XMLDriver 
    {
    //--constructor
    public XercesXMLDriver(){}
    
    protected Document parseInput( InputSource src )
        throws IOException, SAXException
        {
        // The parser is built so that it creates XMLDocument instances, which the cast below
        // relies on.
        DOMParser dp = new XiphParser( this );
        
        dp.parse( src );
        XMLDocument doc = ( XMLDocument ) dp.getDocument();
        
	//  Elements still open at the end of parsing are kept in a
	//  stack in the root document element; finish parsing each
	//  of them, then the root element itself.

        Vector stack = (( XMLElement ) doc.getDocumentElement()).getStackForDocument( doc );
        
        while( !stack.isEmpty() )
            {
            (( XMLElement ) stack.lastElement())._finishedParsing();
            // removeElement drops the first entry equal to the last one, so the loop ends once
            // every stacked element is finished.
            stack.removeElement( stack.lastElement() );
            }
            
        (( XMLElement ) doc.getDocumentElement())._finishedParsing();
	return doc;
        }

    public String toXmlString( Document doc )
        {
        try
            {        
            // The third argument turns indenting on; the lines below set a one-space indent and
            // keep whitespace as written.
            OutputFormat of = new OutputFormat( doc, "UTF-8", true );
            of.setIndenting( true );
            of.setIndent( 1 );
            of.setPreserveSpace( true );
            
            // create the serializer
            StringWriter writer = new StringWriter();
            XMLSerializer serializer = new XMLSerializer( writer, of );

            serializer.serialize( doc );
            writer.close();

            return writer.toString();
            }
        catch( Exception e )
            {
            // On any failure the stack trace is printed and the method returns null, so callers
            // must handle null.
            e.printStackTrace();
            }
        return null;
        }
    

    public DocumentFragment parseFragment( Document doc, String xmlFrag )
        {
        try
            {
            // Text without an XML declaration is wrapped in a fragment root so that several
            // top-level nodes parse as one document, e.g. "<a/><b/>" becomes the declaration plus
            // <fragment><a/><b/></fragment>; text that already has a declaration keeps its own
            // root, whose children are copied instead.
            if( xmlFrag.trim().startsWith( "<?xml" )==false )
                xmlFrag = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><fragment>" + xmlFrag + "</fragment>";
            
            StringReader rdr = new StringReader( xmlFrag );
            Document xFrag = parse( rdr );
                
            DocumentFragment docFrag = doc.createDocumentFragment();
            
            Node fragEl = xFrag.getDocumentElement();
            NodeList nl = fragEl.getChildNodes();
            int len = nl.getLength();
            
            for( int i=0; i<len; i++ )
                {
                Node child = nl.item(i);
                Node newNode = child.cloneNode( true );
                // Nodes from the parsed document cannot be appended to doc directly, so each is
                // imported; this cast requires doc to be a Xerces DocumentImpl.
                docFrag.appendChild (((DocumentImpl)doc).importNode( newNode, true ));
                }
            return docFrag;
            }
        catch( Exception e )
            {
            // Errors are printed and null is returned.
            System.out.println( e );
            }
        return null;
        }
    


    /**
     * Return a new xerces driver document
     */
    public Document getNewDocument()
        {
        return new XMLDocument();
        }

    public static class XiphParser 
        extends DOMParser
        {
        private final XercesXMLDriver outerDriver;

        public XiphParser( XercesXMLDriver outer )
            {
            outerDriver = outer;


            try
                {
                // Makes the parser instantiate XMLDocument instead of the default document class.
                setDocumentClassName( XMLDocument.class.getName() );
                }
            catch( Exception e )
                {
                e.printStackTrace();
                }
            }

        public void startElement( QName element, XMLAttrList attrs, int origLen)
            throws Exception
            {
            super.startElement( element, attrs, origLen );


            if( fCurrentElementNode instanceof XMLElement == false )
                return;

            if( fCurrentElementNode.getNodeName().indexOf("element") > -1 )
                {
                }
                
            XMLElement elem = ( XMLElement ) fCurrentElementNode; 
            // The prefix is -1 when the tag was written without one.
            elem.explicitPrefix = element.prefix != -1;
            }
        }
    }
