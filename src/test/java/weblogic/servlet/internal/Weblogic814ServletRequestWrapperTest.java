/*
 * Tests of the request wrapper's setURL. A wrapper built by WeblogicRequestWrapperUtil re-points
 * the simulated request and resets the response made for it. A wrapper over a plain request leaves
 * that request unchanged.
 */
package weblogic.servlet.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class Weblogic814ServletRequestWrapperTest {

  @Test
  public void setURLPointsTheSimulatedRequestAtAnotherPage() throws Exception {
    MockHttpServletRequest l_objUser = WeblogicRequestWrapperUtilTest.userRequest("example.com", "setURL");
    Weblogic814ServletRequestWrapper l_objRequest = (Weblogic814ServletRequestWrapper)
        WeblogicRequestWrapperUtil.getHttpServletRequestWrapper(l_objUser, new WebAppServletContext());
    // The response is given a 404, a written body and a Referer header first, so the assertions
    // after setURL show what setURL resets.
    ServletResponseImpl l_objResponse = (ServletResponseImpl)l_objRequest.getResponse();
    l_objResponse.setStatus(HttpServletResponse.SC_NOT_FOUND);
    l_objResponse.getWriter().print("old page");
    ((ServletRequestImpl)l_objRequest.getRequest()).addHeader("Referer", "/app/page.jsp");

    l_objRequest.setURL("/app/list.do?p=2");

    // The method becomes GET although the user sent POST, and /app/list.do?p=2 splits into URI
    // /app/list.do and query p=2.
    assertEquals("GET", l_objRequest.getMethod());
    assertEquals("/app/list.do", l_objRequest.getRequestURI());
    assertEquals("p=2", l_objRequest.getQueryString());
    assertEquals("/app/list.do?p=2", l_objUser.getAttribute("setURL"));
    assertEquals(HttpServletResponse.SC_OK, l_objResponse.getStatus());
    assertEquals("", l_objResponse.getContentAsString());
    assertNull(l_objRequest.getHeader("Referer"));
    // The servlet path is not derived again from the new URL; it stays the user's /page.jsp.
    assertEquals("/page.jsp", l_objRequest.getServletPath());
  }

  @Test
  public void plainWrapperAnswersFromTheWrappedRequest() {
    MockHttpServletRequest l_objUser = WeblogicRequestWrapperUtilTest.userRequest("example.com", "plain");
    // The one-argument constructor has no context: reads go to the wrapped user request, and there
    // is no response.
    Weblogic814ServletRequestWrapper l_objRequest = new Weblogic814ServletRequestWrapper(l_objUser);

    assertEquals("/app/page.jsp", l_objRequest.getRequestURI());
    assertEquals("yes", l_objRequest.getParameter("posted"));
    assertEquals("example.com", l_objRequest.getServerName());
    assertNull(l_objRequest.getResponse());

    // setURL leaves this wrapper's URI as it was, while the context-built wrapper below records
    // the URL in the setURL attribute.
    l_objRequest.setURL("/app/list.do");
    assertEquals("/app/page.jsp", l_objRequest.getRequestURI());
    new Weblogic814ServletRequestWrapper(l_objUser, l_objUser, new WebAppServletContext()).setURL("/app/list.do");
    assertEquals("/app/list.do", l_objUser.getAttribute("setURL"));
  }
}
