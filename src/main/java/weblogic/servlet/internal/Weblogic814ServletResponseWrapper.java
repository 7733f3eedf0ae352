/*
 * Wraps a response and sends each overridden header, status, cookie, URL-encoding, buffer and
 * output call to a second delegate response when one is given, and otherwise to the wrapped one.
 * With a delegate, these calls do not reach the wrapped response, with one exception: sendRedirect
 * goes to both, the wrapped response first. Any method not overridden here goes only to the
 * wrapped response.
 */
package weblogic.servlet.internal;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Description: Response包装类</p>
 */

public class Weblogic814ServletResponseWrapper extends HttpServletResponseWrapper {

  private static Logger log = LoggerFactory.getLogger("weblogic.servlet.internal.Weblogic814ServletResponseWrapper");

  /**
   * Set only by the constructor. A null delegate makes every method below act as a plain
   * HttpServletResponseWrapper.
   */
  HttpServletResponse delegate = null;

  /**
   * The wrapped response must be non-null, since HttpServletResponseWrapper rejects null with
   * IllegalArgumentException. The delegate may be null.
   */
  public Weblogic814ServletResponseWrapper(HttpServletResponse response, HttpServletResponse objDelegate) {
    super(response);
    delegate = objDelegate;
  }

  /**
   * 存在委托的response时向其添加Cookie，否则调用父类的方法。
   * @param cookie Cookie
   */
  @Override
  public void addCookie(Cookie cookie) {
    if (delegate == null) {
      super.addCookie(cookie);
    }
    else {
      delegate.addCookie(cookie);
    }
  }

  @Override
  public void addDateHeader(String name, long date) {
    if (delegate == null) {
      super.addDateHeader(name, date);
    }
    else {
      delegate.addDateHeader(name, date);
    }
  }

  @Override
  public void addHeader(String name, String value) {
    if (delegate == null) {
      super.addHeader(name, value);
    }
    else {
      delegate.addHeader(name, value);
    }

  }

  @Override
  public void addIntHeader(String name, int value) {
    if (delegate == null) {
      super.addIntHeader(name, value);
    }
    else {
      delegate.addIntHeader(name, value);
    }
  }

  @Override
  public boolean containsHeader(String name) {
    // With a delegate, this reports only headers on the delegate, which is where the add and set
    // methods here write them.
    if (delegate == null) {
      return super.containsHeader(name);
    }
    else {
      return delegate.containsHeader(name);
    }
  }

  @Override
  public java.lang.String encodeRedirectUrl(java.lang.String url) {
    // With a delegate, URL rewriting for all four encode methods is decided by the delegate
    // response.
    if (delegate == null) {
      return super.encodeRedirectUrl(url);
    }
    else {
      return delegate.encodeRedirectUrl(url);
    }
  }

  @Override
  public java.lang.String encodeRedirectURL(java.lang.String url) {
    if (delegate == null) {
      return super.encodeRedirectURL(url);
    }
    else {
      return delegate.encodeRedirectURL(url);
    }
  }

  @Override
  public java.lang.String encodeUrl(java.lang.String url) {
    if (delegate == null) {
      return super.encodeUrl(url);
    }
    else {
      return delegate.encodeUrl(url);
    }
  }

  @Override
  public java.lang.String encodeURL(java.lang.String url) {
    if (delegate == null) {
      return super.encodeURL(url);
    }
    else {
      return delegate.encodeURL(url);
    }
  }

  @Override
  public void sendError(int sc, java.lang.String msg) throws java.io.IOException {
    // With a delegate, the error goes to the delegate and the wrapped response's status is left as
    // it was.
    if (delegate == null) {
      super.sendError(sc, msg);
    }
    else {
      delegate.sendError(sc, msg);
    }
  }

  @Override
  public void sendError(int sc) throws java.io.IOException {
    if (delegate == null) {
      super.sendError(sc);
    }
    else {
      delegate.sendError(sc);
    }
  }

  //重定向总是先由父类处理，存在委托的response时再由其处理
  @Override
  public void sendRedirect(java.lang.String location) throws java.io.IOException {
    // If the wrapped response throws, for example IllegalStateException when it is already
    // committed, the delegate is never redirected. Otherwise both end up redirected to the same
    // location.
    super.sendRedirect(location);
    if (delegate != null) {
      delegate.sendRedirect(location);
    }
  }

  @Override
  public void setDateHeader(java.lang.String name, long date) {
    if (delegate == null) {
      super.setDateHeader(name, date);
    }
    else {
      delegate.setDateHeader(name, date);
    }
  }

  @Override
  public void setHeader(java.lang.String name, java.lang.String value) {
    if (delegate == null) {
      super.setHeader(name, value);
    }
    else {
      delegate.setHeader(name, value);
    }
  }

  @Override
  public void setIntHeader(java.lang.String name, int value) {
    if (delegate == null) {
      super.setIntHeader(name, value);
    }
    else {
      delegate.setIntHeader(name, value);
    }
  }

  @Override
  public void setStatus(int sc, java.lang.String sm) {
    if (delegate == null) {
      super.setStatus(sc, sm);
    }
    else {
      delegate.setStatus(sc, sm);
    }
  }

  @Override
  public void setStatus(int sc) {
    if (delegate == null) {
      super.setStatus(sc);
    }
    else {
      delegate.setStatus(sc);
    }
  }

  @Override
  public void flushBuffer() throws java.io.IOException {
    // Flushing commits only the chosen response, and isCommitted below reports on that same
    // response.
    if (delegate == null) {
      super.flushBuffer();
    }
    else {
      delegate.flushBuffer();
    }
  }

  @Override
  public int getBufferSize() {
    if (delegate == null) {
      return super.getBufferSize();
    }
    else {
      return delegate.getBufferSize();
    }
  }

  @Override
  public java.lang.String getCharacterEncoding() {
    if (delegate == null) {
      return super.getCharacterEncoding();
    }
    else {
      return delegate.getCharacterEncoding();
    }
  }

  @Override
  public java.util.Locale getLocale() {
    if (delegate == null) {
      return super.getLocale();
    }
    else {
      return delegate.getLocale();
    }
  }

  @Override
  public javax.servlet.ServletOutputStream getOutputStream() throws java.io.IOException {
    // getOutputStream and getWriter go to the same response, so the Servlet rule that only one of
    // them may be used applies to that response.
    if (delegate == null) {
      return super.getOutputStream();
    }
    else {
      return delegate.getOutputStream();
    }
  }

  @Override
  public java.io.PrintWriter getWriter() throws java.io.IOException {
    if (delegate == null) {
      return super.getWriter();
    }
    else {
      return delegate.getWriter();
    }
  }

  @Override
  public boolean isCommitted() {
    if (delegate == null) {
      return super.isCommitted();
    }
    else {
      return delegate.isCommitted();
    }
  }

  @Override
  public void reset() {
    // reset and resetBuffer clear only the chosen response. With a delegate, anything buffered in
    // the wrapped response stays.
    if (delegate == null) {
      super.reset();
    }
    else {
      delegate.reset();
    }
  }

  @Override
  public void resetBuffer() {
    if (delegate == null) {
      super.resetBuffer();
    }
    else {
      delegate.resetBuffer();
    }
  }

  @Override
  public void setBufferSize(int size) {
    if (delegate == null) {
      super.setBufferSize(size);
    }
    else {
      delegate.setBufferSize(size);
    }
  }

  @Override
  public void setContentLength(int len) {
    if (delegate == null) {
      super.setContentLength(len);
    }
    else {
      delegate.setContentLength(len);
    }
  }

  @Override
  public void setContentType(java.lang.String type) {
    if (delegate == null) {
      super.setContentType(type);
    }
    else {
      delegate.setContentType(type);
    }
  }

  @Override
  public void setLocale(java.util.Locale loc) {
    if (delegate == null) {
      super.setLocale(loc);
    }
    else {
      delegate.setLocale(loc);
    }
  }

}
