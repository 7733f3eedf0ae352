/*
 * Tests of WeblogicRequestWrapperUtil.getHttpServletRequestWrapper, which copies a user's request
 * into a new host ServletRequestImpl with its own response and session. The helpers build a fixed
 * user request and fetch the session of its simulated copy. The tests cover what is copied and how
 * sessions are shared and cached across calls. They also cover the fallback when the context
 * yields no session, and a context that is not a WebAppServletContext.
 */
package weblogic.servlet.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletContext;

import weblogic.servlet.internal.session.SessionContext;

/**
 * The session cache is static: each test uses its own session ids or hosts.
 */
public class WeblogicRequestWrapperUtilTest {

  /** A user's request for /app/page.jsp?id=3 with a posted parameter, a header and a session of the given id. */
  static MockHttpServletRequest userRequest(String host, String sessionId) {
    MockHttpServletRequest l_objRequest = new MockHttpServletRequest("POST", "/app/page.jsp");
    l_objRequest.setServerName(host);
    l_objRequest.setServerPort(8080);
    // The servlet path is set apart from the URI because the wrapper keeps it after setURL.
    l_objRequest.setServletPath("/page.jsp");
    l_objRequest.setQueryString("id=3");
    // The mock does not parse the query, so parameters are added by hand; posted exists only as a
    // parameter, which checks that parameters outside the query are copied too.
    l_objRequest.addParameter("id", "3");
    l_objRequest.addParameter("posted", "yes");
    l_objRequest.addHeader("Accept", "text/html");
    // The session id, together with the host, is what the session cache matches on.
    l_objRequest.setSession(new MockHttpSession(null, sessionId));
    return l_objRequest;
  }

  /**
   * Each call builds a new user request, so any sameness of the returned sessions comes from the
   * cache, not from a shared input.
   */
  static HttpSession refreshedSession(String host, String sessionId, WebAppServletContext context) throws Exception {
    return WeblogicRequestWrapperUtil.getHttpServletRequestWrapper(userRequest(host, sessionId), context).getSession();
  }

  @Test
  public void simulatesTheUsersPage() throws Exception {
    MockHttpServletRequest l_objUser = userRequest("www.example.com", "job1");
    HttpServletRequestWrapper l_objRequest =
        WeblogicRequestWrapperUtil.getHttpServletRequestWrapper(l_objUser, new WebAppServletContext());

    // The wrapper holds a new ServletRequestImpl, not the user's request; method, URI, query,
    // parameters, host and port are copied into it.
    assertTrue(l_objRequest.getRequest() instanceof ServletRequestImpl);
    assertEquals("POST", l_objRequest.getMethod());
    assertEquals("/app/page.jsp", l_objRequest.getRequestURI());
    assertEquals("id=3", l_objRequest.getQueryString());
    assertEquals("yes", l_objRequest.getParameter("posted"));
    assertEquals("www.example.com", l_objRequest.getServerName());
    assertEquals(8080, l_objRequest.getServerPort());
    // Headers are not copied: Accept gives null.
    assertNull(l_objRequest.getHeader("Accept"));
    // The session keeps the user's id but is a separate object made through the context.
    assertEquals("job1", l_objRequest.getSession().getId());
    assertNotSame(l_objUser.getSession(), l_objRequest.getSession());
    assertTrue(((Weblogic814ServletRequestWrapper)l_objRequest).getResponse() instanceof ServletResponseImpl);
  }

  @Test
  public void emptyQueryGivesNoQuestionMark() throws Exception {
    MockHttpServletRequest l_objUser = userRequest("example.com", "emptyQuery");
    l_objUser.setQueryString("");
    HttpServletRequestWrapper l_objRequest =
        WeblogicRequestWrapperUtil.getHttpServletRequestWrapper(l_objUser, new WebAppServletContext());

    assertEquals("/app/page.jsp", l_objRequest.getRequestURI());
    assertNull(l_objRequest.getQueryString());
  }

  @Test
  public void sessionsAreSharedByHostWithoutWwwAndSessionId() throws Exception {
    WebAppServletContext l_objContext = new WebAppServletContext();
    HttpSession l_objSession = refreshedSession("www.example.com", "shared", l_objContext);

    assertSame(l_objSession, refreshedSession("example.com", "shared", l_objContext));
    assertNotSame(l_objSession, refreshedSession("example.com", "other", l_objContext));
  }

  @Test
  public void memorySessionContextServesWhenTheContextGivesNoSession() throws Exception {
    // This context's session factory always returns null, so a session with id fallback can only
    // come from the util's in-memory fallback.
    WebAppServletContext l_objContext = new WebAppServletContext() {
      @Override
      public SessionContext getSessionContext() {
        return new SessionContext() {
          @Override
          public HttpSession getNewSession(String id, ServletRequestImpl request, ServletResponseImpl response) {
            return null;
          }
        };
      }
    };

    assertEquals("fallback", refreshedSession("example.com", "fallback", l_objContext).getId());
  }

  @Test
  public void otherContextLeavesTheUsersOwnSession() throws Exception {
    // With a plain MockServletContext, the wrapper hands back the user's own session, and the
    // user's GBK encoding still comes through.
    MockHttpServletRequest l_objUser = userRequest("example.com", "notWebApp");
    l_objUser.setCharacterEncoding("GBK");
    HttpServletRequestWrapper l_objRequest =
        WeblogicRequestWrapperUtil.getHttpServletRequestWrapper(l_objUser, new MockServletContext());

    assertSame(l_objUser.getSession(), l_objRequest.getSession());
    assertEquals("GBK", l_objRequest.getCharacterEncoding());
  }

  @Test
  public void pastTenThousandSessionsAMissDropsThoseWithoutAttributes() throws Exception {
    WebAppServletContext l_objContext = new WebAppServletContext();
    // kept is given an attribute while dropped has none, which decides which of them survives the
    // pruning below.
    HttpSession l_objKept = refreshedSession("cache.example.com", "kept", l_objContext);
    l_objKept.setAttribute("user", "someone");
    HttpSession l_objDropped = refreshedSession("cache.example.com", "dropped", l_objContext);

    // i runs from 0 to 10000, making 10001 sessions, which takes the cache past ten thousand. Each
    // gets an attribute so pruning keeps them. The three-argument constructor reaches the same
    // cache as the util.
    for (int i = 0; i <= 10000; i++) {
      new Weblogic814ServletRequestWrapper(new ServletRequestImpl(), userRequest("fill.example.com", "fill" + i),
                                           l_objContext).getSession().setAttribute("user", "someone");
    }

    assertSame(l_objKept, refreshedSession("cache.example.com", "kept", l_objContext));
    // dropped, with no attributes, was removed during the misses above, so asking again makes a
    // new session.
    assertNotSame(l_objDropped, refreshedSession("cache.example.com", "dropped", l_objContext));
    // An invalidated session left in the full cache must not break the next miss, which still
    // returns a session with the asked id.
    l_objKept.invalidate();
    assertEquals("again", refreshedSession("cache.example.com", "again", l_objContext).getId());
  }
}
