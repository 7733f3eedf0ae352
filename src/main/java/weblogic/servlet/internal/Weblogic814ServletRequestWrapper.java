/*
 * Builds a request wrapper that replays a page for an existing user request. It holds the user's
 * refresh request and a separately created simulated WebLogic request. It fills the simulated
 * request with a first line, server name and port, character encoding and a session, and pairs it
 * with a new in-memory response. Sessions come from a static map keyed by server name and session
 * id, shared by all instances under the map's own lock, so repeat replays for one user reuse one
 * session. setURL later retargets the simulated request and clears its response, while parameter,
 * protocol, client and server lookups are answered by the refresh request when one is set.
 */
package weblogic.servlet.internal;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weblogic.servlet.internal.session.MemorySessionContext;
import weblogic.servlet.internal.session.SessionContext;

/**
 * <p>Description: Request包装类</p>
 */

public class Weblogic814ServletRequestWrapper extends HttpServletRequestWrapper {

  private static Logger log = LoggerFactory.getLogger("weblogic.servlet.internal.Weblogic814ServletRequestWrapper");

  //刷新页面时的request请求
  HttpServletRequest m_objRefreshRequest = null;

  //刷新页面时的response请求
  HttpServletResponse m_objResponse = null;

  //存储刷新页面时，HttpSession变量的地方
  private static final HashMap g_mapRefreshSession  = new HashMap();

  /**
   * The one-argument form leaves the refresh request and the simulated response null, so every
   * overridden getter falls back to the wrapped request and getResponse returns null.
   */
  public Weblogic814ServletRequestWrapper(HttpServletRequest request) {
    super(request);
  }

  /**
   * 创建Resquest包装类，用于刷新页面用。
   * @param request HttpServletRequest，此对象为模拟Weblogic下的ServletRequest对象，此对象不是真正的用户页面请求对象。
   * @param refreshRequest HttpServletRequest，此对象为刷新时的request。
   * @param context ServletContext，ServletContext对象。
   */
  public Weblogic814ServletRequestWrapper(HttpServletRequest  request,
                                         HttpServletRequest  refreshRequest,
                                         ServletContext      context) {
    super(request);
    this.m_objRefreshRequest = refreshRequest;

    //模拟设置Weblogic的Request、Response和Session值。
    if (request instanceof ServletRequestImpl) {

      // The simulated request, response and session are built only when the wrapped request is a
      // ServletRequestImpl. Otherwise m_objResponse stays null, and setURL only logs an error.
      ServletRequestImpl servletRequest = (ServletRequestImpl)request;
      ServletResponseImpl servletResponse = new ServletResponseImpl();
      ServletOutputStreamImpl servletOutputStream = new ServletOutputStreamImpl(new ByteArrayOutputStream());
      HttpSession l_objSession = null;
      StringBuffer l_objStrBuffer = new StringBuffer();

      // The response is stored before the try, so getResponse returns it even when a later step
      // throws and setup stops part way.
      this.m_objResponse = servletResponse;

      try {
        // Rebuilds an HTTP request line from the refresh request: method post, URI /app/list.jsp
        // and query id=7 give "POST /app/list.jsp?id=7 HTTP/1.1", while a null or empty query adds
        // no '?'. The version is always written as HTTP/1.1, whatever the refresh request used.
        l_objStrBuffer.append(m_objRefreshRequest.getMethod().toUpperCase()).
            append(' ').append(m_objRefreshRequest.getRequestURI());
        if (m_objRefreshRequest.getQueryString() != null &&
           m_objRefreshRequest.getQueryString().length() > 0) {
          l_objStrBuffer.append('?').append(m_objRefreshRequest.getQueryString());
        }
        l_objStrBuffer.append(" HTTP/1.1");
        servletRequest.setFirstLine(l_objStrBuffer.toString());


        //设置Session值。
        if (context instanceof WebAppServletContext) {
          servletRequest.setContext((WebAppServletContext)context);
          String l_strServerName = m_objRefreshRequest.getServerName().toLowerCase();

          //去掉www前缀。
          while (l_strServerName.startsWith("www.")) {
            l_strServerName = l_strServerName.substring(4);
          }

          //创建HttpSession.
          l_objSession = getNewSession(l_strServerName,
                                       ( (WebAppServletContext) context).
                                       getSessionContext(),
                                       m_objRefreshRequest.getSession().getId(),
                                       servletRequest, servletResponse);

          //通过WebAppServletContext未能获得HttpSession时，改用MemorySessionContext产生Session
          if (l_objSession == null) {
            // Uses the same cache key as the first lookup, so it runs only when nothing was cached
            // and the application's session context returned null. Under the Servlet API,
            // getSession() on the refresh request creates a session if there is none, so an id is
            // always available.
            l_objSession = getNewSession(l_strServerName,
                                         new MemorySessionContext( (WebAppServletContext) context),
                                         m_objRefreshRequest.getSession().getId(),
                                         servletRequest, servletResponse);

            if (l_objSession == null) {
              log.error("通过MemorySessionContext也无法获得新的Weblogic Session");
            }
          }
        }
        else {
          log.error("Context不是WebAppServletContext类型：" + context);
          // Here the refresh request's own session is used, and no entry is put in the shared map.
          l_objSession = m_objRefreshRequest.getSession();
        }

        //设置ServerName和ServerPort。
        servletRequest.setServerName(m_objRefreshRequest.getServerName());
        servletRequest.setServerPort(m_objRefreshRequest.getServerPort());
        // Header name and value lists are replaced with empty ones, so the simulated request
        // carries none of the refresh request's headers.
        servletRequest.setHeaderArrayList(new ArrayList(), new ArrayList());
        // These two flags are set the same way again in setURL, so both setup paths leave the
        // simulated request in the same parse state.
        servletRequest.setParsePost(true);
        servletRequest.setPostParamsParsed(true);
        // Request and response point at each other and share one session, so code that reads the
        // session through either sees the same object.
        servletRequest.setSession(l_objSession);

        if (context instanceof WebAppServletContext) {
          servletResponse.setContext((WebAppServletContext)context);
        }
        // The output stream is built over a new ByteArrayOutputStream, not over the refresh
        // request's connection.
        servletResponse.setOutputStream(servletOutputStream);
        servletResponse.setRequest(servletRequest);
        servletResponse.setSession(l_objSession);

        servletRequest.setResponse(servletResponse);
        // The same encoding drives both query-string and body decoding. getCharacterEncoding may
        // return null when the client sent none.
        servletRequest.setQueryCharacterEncoding(m_objRefreshRequest.getCharacterEncoding());
        servletRequest.setCharacterEncoding(m_objRefreshRequest.getCharacterEncoding());
      }
      catch (Exception e) {
        // Every failure is logged and swallowed, so the wrapper is still built, possibly with only
        // part of the setup done.
        log.error("设置weblogic的Request异常。", e);
      }
    }
  }

  /**
   * 获得服务器名称和SessionID对应的HttpSession，不存在时通过SessionContext创建并缓存。
   * @param serverName String 服务器名称
   * @param context SessionContext Session环境上下文。
   * @param sessionId String SessionID
   * @param servletRequest ServletRequestImpl 创建Session时使用的Request对象。
   * @param servletResponse ServletResponseImpl 创建Session时使用的Response对象。
   * @return HttpSession 返回相应的HttpSession对象。
   */
  private HttpSession getNewSession(String            serverName,
                                    SessionContext    context,
                                    String            sessionId,
                                    ServletRequestImpl servletRequest,
                                    ServletResponseImpl servletResponse) {

    HttpSession l_objSession = null;
    // Example key: server "shop.example" and id "A1b2" give "shop.example A1b2".
    String l_strSessionKey = serverName + " " + sessionId;

    // Lookup, pruning, the context's getNewSession and the insert all run while the map's lock is
    // held, so two replays for one key cannot both create a session.
    synchronized (g_mapRefreshSession) {
      if (g_mapRefreshSession.containsKey(l_strSessionKey)) {
        l_objSession = (HttpSession)g_mapRefreshSession.get(l_strSessionKey);
      }
      else {

        //超过10000个时，清理为空或没有属性的Session
        Set l_objServerKeys = g_mapRefreshSession.keySet();
        // Pruning starts only when the map already holds more than 10000 entries and runs before
        // the insert, so the map can pass that count by one. If every session still has
        // attributes, nothing is removed.
        if (l_objServerKeys != null && l_objServerKeys.size() > 10000) {
          Iterator l_objIterator = l_objServerKeys.iterator();
          if (l_objIterator != null) {
            while (l_objIterator.hasNext()) {
              String l_strKey = (String)l_objIterator.next();
              HttpSession l_objValue = (HttpSession)g_mapRefreshSession.get(l_strKey);
              // A null session, one with no attributes or an invalidated one (getAttributeNames
              // throws IllegalStateException) is dropped.
              try {
                if (l_objValue != null && l_objValue.getAttributeNames().hasMoreElements()) {
                  continue;
                }
                else {
                  l_objIterator.remove();
                }
              }
              catch (IllegalStateException e) {
                l_objIterator.remove();
              }
            }
          }
        }

        // The refresh request's session id is passed to the context along with the simulated
        // request and response.
        l_objSession = context.getNewSession(sessionId,
                                             servletRequest,
                                             servletResponse);
        // A null session is not cached, so the MemorySessionContext fallback can still make one.
        if (l_objSession != null) {
          g_mapRefreshSession.put(l_strSessionKey, l_objSession);
        }
      }
    }
    // Null only when the key was absent and the context produced no session.
    return l_objSession;
  }

  /**
   * 获得保存的HttpServletResponse对象。
   * @return HttpServletResponse
   */
  public HttpServletResponse getResponse() {
    // Null unless the three-argument constructor ran with a ServletRequestImpl as the wrapped
    // request.
    return m_objResponse;
  }

  /**
   * 设置URL
   */
  public void setURL(String url) {
    Object l_objMethodValue = null;

    // l_objMethodValue is null at this point, so when a refresh request exists the URL is always
    // stored on it under attribute "setURL", and the first line below is built from url.
    if (l_objMethodValue == null && m_objRefreshRequest != null) {
       this.m_objRefreshRequest.setAttribute("setURL", url);
    }

    StringBuffer l_objStrBuff = new StringBuffer();
    ServletRequestImpl l_ServletRequestImpl = null;

    // This discards buffered output, status and headers from the previous simulated page. Under
    // the Servlet API, reset throws IllegalStateException once the response is committed. Without
    // a simulated response or refresh request, only the error below is logged.
    if (m_objResponse != null) {
      m_objResponse.resetBuffer();
      m_objResponse.reset();
    }

    if (m_objRefreshRequest != null && getRequest() instanceof ServletRequestImpl) {
      l_ServletRequestImpl = (ServletRequestImpl)getRequest();
      if (l_objMethodValue != null) {
        l_objStrBuff.append(m_objRefreshRequest.getMethod().toUpperCase()).
                  append(' ').append(m_objRefreshRequest.getRequestURI());
        if (m_objRefreshRequest.getQueryString() != null &&
           m_objRefreshRequest.getQueryString().length() > 0) {
          l_objStrBuff.append('?').append(m_objRefreshRequest.getQueryString());
        }
      }
      else {
        // For url "/app/next.jsp?p=2" the first line becomes "GET /app/next.jsp?p=2 HTTP/1.1". The
        // method is GET even when the refresh request was a POST.
        l_objStrBuff.append("GET ").append(url);
      }

      l_objStrBuff.append(" HTTP/1.1");
      l_ServletRequestImpl.setExtraQueryString("");
      l_ServletRequestImpl.setFirstLine(l_objStrBuff.toString());

      // 将RequestHeader和QueryString置空。
      l_ServletRequestImpl.setHeaderArrayList(new ArrayList(), new ArrayList());
      // The servlet path comes from the refresh request, not from url.
      l_ServletRequestImpl.setServletPath(m_objRefreshRequest.getServletPath());
      l_ServletRequestImpl.setParsePost(true);
      l_ServletRequestImpl.setPostParamsParsed(true);
    }
    else {
      log.error("请求对象类型错误：" + getRequest());
    }
  }

  /**
   * 下列方法在存在刷新页面时的request时使用该request，否则调用父类的方法。
   */
  @Override
  public String getContextPath() {
    // Each getter below returns the refresh request's value when one is present, so a replayed
    // page sees the user's real parameters, client address and server details. Methods not
    // overridden, such as getMethod or getRequestURI, still come from the simulated request set up
    // by the constructor and setURL.
    if (m_objRefreshRequest == null) {
      return super.getContextPath();
    }
    else {
      return m_objRefreshRequest.getContextPath();
    }
  }

  @Override
  public String getParameter(String name) {
    if (m_objRefreshRequest == null) {
      return super.getParameter(name);
    }
    else {
      return m_objRefreshRequest.getParameter(name);
    }
  }

  @Override
  public Map getParameterMap() {
    if (m_objRefreshRequest == null) {
      return super.getParameterMap();
    }
    else {
      return m_objRefreshRequest.getParameterMap();
    }
  }

  @Override
  public Enumeration getParameterNames() {
    if (m_objRefreshRequest == null) {
      return super.getParameterNames();
    }
    else {
      return m_objRefreshRequest.getParameterNames();
    }
  }

  @Override
  public String[] getParameterValues(String name) {
    if (m_objRefreshRequest == null) {
      return super.getParameterValues(name);
    }
    else {
      return m_objRefreshRequest.getParameterValues(name);
    }
  }

  @Override
  public String getProtocol() {
    // This can differ from the HTTP/1.1 written into the simulated first line.
    if (m_objRefreshRequest == null) {
      return super.getProtocol();
    }
    else {
      return m_objRefreshRequest.getProtocol();
    }
  }

  @Override
  public String getRemoteAddr() {
    if (m_objRefreshRequest == null) {
      return super.getRemoteAddr();
    }
    else {
      return m_objRefreshRequest.getRemoteAddr();
    }
  }

  @Override
  public String getRemoteHost() {
    if (m_objRefreshRequest == null) {
      return super.getRemoteHost();
    }
    else {
      return m_objRefreshRequest.getRemoteHost();
    }
  }

  @Override
  public String getScheme() {
    if (m_objRefreshRequest == null) {
      return super.getScheme();
    }
    else {
      return m_objRefreshRequest.getScheme();
    }
  }

  @Override
  public String getServerName() {
    if (m_objRefreshRequest == null) {
      return super.getServerName();
    }
    else {
      return m_objRefreshRequest.getServerName();
    }
  }

  @Override
  public int getServerPort() {
    if (m_objRefreshRequest == null) {
      return super.getServerPort();
    }
    else {
      return m_objRefreshRequest.getServerPort();
    }
  }
}
