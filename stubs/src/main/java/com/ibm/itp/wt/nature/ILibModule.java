/* Stand-in for the host IDE's web project support (com.ibm.itp.wt.nature): a Java project that a web project
 * ships as a JAR in WEB-INF/lib (a "web library project"). */
package com.ibm.itp.wt.nature;

/**
 * A web library module: the JAR name and the project it is made from.
 */
public interface ILibModule {

	String getJarName();

	String getProjectName();
}
