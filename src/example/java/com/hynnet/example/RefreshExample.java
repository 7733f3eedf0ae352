/*
 * Drives the refresh library by hand from the command line, standing in for WebLogic as host. The
 * first URL becomes a host ServletRequestImpl with a session, which WeblogicRequestWrapperUtil
 * copies into a simulated request. Each later URL is applied to that same wrapper with setURL, and
 * its request line is printed. Last, a header and a page go through a response wrapper to a
 * delegate response, whose contents are printed.
 */
package com.hynnet.example;

import java.net.URL;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;

import org.springframework.mock.web.MockHttpSession;

import weblogic.servlet.internal.ServletRequestImpl;
import weblogic.servlet.internal.ServletResponseImpl;
import weblogic.servlet.internal.WebAppServletContext;
import weblogic.servlet.internal.Weblogic814ServletRequestWrapper;
import weblogic.servlet.internal.Weblogic814ServletResponseWrapper;
import weblogic.servlet.internal.WeblogicRequestWrapperUtil;

/**
 * <p>Title: 刷新页面的示例。</p>
 *
 * <p>Description: 代替Weblogic做宿主的部分：由第一个参数（用户页面的URL）建立用户的请求，获得模拟的请求，
 * 再依次指向其余的URL，最后经Weblogic814ServletResponseWrapper把页面输出送到委托的response。</p>
 */

public class RefreshExample {

  public static void main(String[] args) throws Exception {
    if (args.length < 2) {
      System.err.println("usage: RefreshExample <user page URL> <URL> [<URL> ...]");
      System.exit(1);
    }
    URL l_objUrl = new URL(args[0]);
    WebAppServletContext l_objContext = new WebAppServletContext();

    // The user's request, as WebLogic hands it to a web application.
    ServletRequestImpl l_objUserRequest = new ServletRequestImpl();
    l_objUserRequest.setFirstLine("GET " + l_objUrl.getFile() + " HTTP/1.1");
    l_objUserRequest.setServerName(l_objUrl.getHost());
    // getPort is -1 when the URL names no port, so the scheme's default (80 for http) is used
    // instead.
    l_objUserRequest.setServerPort(l_objUrl.getPort() < 0 ? l_objUrl.getDefaultPort() : l_objUrl.getPort());
    l_objUserRequest.setSession(new MockHttpSession(l_objContext));

    // The cast gives access to setURL and getResponse, which HttpServletRequestWrapper does not
    // declare.
    Weblogic814ServletRequestWrapper l_objRequest = (Weblogic814ServletRequestWrapper)
        WeblogicRequestWrapperUtil.getHttpServletRequestWrapper(l_objUserRequest, l_objContext);
    System.out.println("simulated request: " + firstLine(l_objRequest));
    System.out.println("host: " + l_objRequest.getServerName() + ":" + l_objRequest.getServerPort());
    for (Object l_objName : Collections.list(l_objRequest.getParameterNames())) {
      System.out.println("parameter: " + l_objName + "=" + l_objRequest.getParameter((String)l_objName));
    }
    System.out.println("session id: " + l_objRequest.getSession().getId());

    for (int i = 1; i < args.length; i++) {
      // setURL also stores the URL on the user request under the setURL attribute, which the next
      // line prints.
      l_objRequest.setURL(args[i]);
      System.out.println("simulated request: " + firstLine(l_objRequest) +
                         " (setURL attribute: " + l_objUserRequest.getAttribute("setURL") + ")");
    }

    ServletResponseImpl l_objDelegate = new ServletResponseImpl();
    // Wraps the response made for the simulated request; header, status and body written through
    // it land in the delegate, not the wrapped one.
    Weblogic814ServletResponseWrapper l_objResponse =
        new Weblogic814ServletResponseWrapper(l_objRequest.getResponse(), l_objDelegate);
    l_objResponse.setHeader("X-Refreshed", "yes");
    l_objResponse.getWriter().println("<p>refreshed page</p>");
    l_objResponse.flushBuffer();
    System.out.println("delegate header X-Refreshed: " + l_objDelegate.getHeader("X-Refreshed"));
    System.out.print("delegate output: " + l_objDelegate.getContentAsString());
  }

  /**
   * Rebuilds the request line from the wrapper's getters; a null query adds no question mark.
   */
  private static String firstLine(HttpServletRequest request) {
    String l_strQuery = request.getQueryString();
    return request.getMethod() + " " + request.getRequestURI() + (l_strQuery == null ? "" : "?" + l_strQuery) +
           " " + request.getProtocol();
  }
}
