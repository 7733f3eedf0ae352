// Stand-in for WebLogic's WebAppServletContext, the host's class, which is not rebuilt here: a Spring
// MockServletContext whose sessions are kept in memory.
package weblogic.servlet.internal;

import org.springframework.mock.web.MockServletContext;

import weblogic.servlet.internal.session.MemorySessionContext;
import weblogic.servlet.internal.session.SessionContext;

/**
 * <p>Description: 替身类，Web应用的ServletContext。</p>
 */

public class WebAppServletContext extends MockServletContext {

  private final SessionContext m_objSessionContext = new MemorySessionContext(this);

  /**
   * 获得创建Session的SessionContext。
   * @return SessionContext
   */
  public SessionContext getSessionContext() {
    return m_objSessionContext;
  }
}
