// Stand-in for WebLogic's ServletResponseImpl, the host's class, which is not rebuilt here: only the members that
// this library calls, over Spring's MockHttpServletResponse (which gives reset and resetBuffer).
package weblogic.servlet.internal;

import javax.servlet.http.HttpSession;

import org.springframework.mock.web.MockHttpServletResponse;

/**
 * <p>Description: 替身类，保存与之关联的Context、输出流、Request和Session。</p>
 */

public class ServletResponseImpl extends MockHttpServletResponse {

  WebAppServletContext m_objContext = null;

  ServletOutputStreamImpl m_objOutputStream = null;

  ServletRequestImpl m_objRequest = null;

  HttpSession m_objSession = null;

  public void setContext(WebAppServletContext context) {
    m_objContext = context;
  }

  public void setOutputStream(ServletOutputStreamImpl outputStream) {
    m_objOutputStream = outputStream;
  }

  public void setRequest(ServletRequestImpl request) {
    m_objRequest = request;
  }

  public void setSession(HttpSession session) {
    m_objSession = session;
  }
}
