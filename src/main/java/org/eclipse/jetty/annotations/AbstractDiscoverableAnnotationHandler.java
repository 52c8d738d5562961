/*
 * Subclasses pass pre-discovered annotations to addAnnotation. addAnnotation stores each one in
 * the metadata of the WebAppContext given at construction.
 */
package org.eclipse.jetty.annotations;

import org.eclipse.jetty.webapp.DiscoveredAnnotation;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * AbstractDiscoverableAnnotationHandler
 *
 * Base class for handling pre-discovered annotations.
 */
public abstract class AbstractDiscoverableAnnotationHandler extends AnnotationParser.AbstractHandler
{
    protected WebAppContext _context;
    
    
   
    public AbstractDiscoverableAnnotationHandler (WebAppContext context)
    {
        _context = context;
    }
    
    
    public void addAnnotation (DiscoveredAnnotation annotation)
    {
        // Needs a non-null context, and each call appends with no duplicate check here.
        _context.getMetaData().addDiscoveredAnnotation(annotation);
    }
}
