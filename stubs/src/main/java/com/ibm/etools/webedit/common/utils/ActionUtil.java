/* Stand-in for the host IDE's page designer (com.ibm.etools.webedit.common.utils): finds the page the user is
 * editing. */
package com.ibm.etools.webedit.common.utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

import com.ibm.etools.webedit.common.editdomain.HTMLEditDomain;
import com.ibm.etools.webtools.wizards.cgen.impl.WebRegionCodeGenOp;

public class ActionUtil {

	/**
	 * The domain of the page in the active editor; when the active editor holds no page (e.g. the page went
	 * to an external editor), that of the page the page wizard made last; null when there is neither.
	 */
	public static HTMLEditDomain getActiveHTMLEditDomain() {
		IFile page = null;
		if (PlatformUI.isWorkbenchRunning()) {
			IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			IEditorPart editor = window == null || window.getActivePage() == null ? null : window.getActivePage().getActiveEditor();
			IFile file = editor == null ? null : editor.getEditorInput().getAdapter(IFile.class);
			if (file != null && isPage(file))
				page = file;
		}
		if (page == null)
			page = WebRegionCodeGenOp.getLastCreatedPage();
		return page == null ? null : new HTMLEditDomain(page);
	}

	private static boolean isPage(IFile file) {
		String ext = file.getFileExtension();
		return ext != null && (ext.equalsIgnoreCase("jsp") || ext.equalsIgnoreCase("jspx") || ext.equalsIgnoreCase("html") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			|| ext.equalsIgnoreCase("htm") || ext.equalsIgnoreCase("xhtml")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
