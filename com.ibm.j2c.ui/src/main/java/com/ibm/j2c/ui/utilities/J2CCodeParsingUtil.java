/*
 * Parses the source of one interface type into a JDT syntax tree, then walks that tree with
 * visitors to fill three public vectors. The vectors hold a J2CMethod for each business method,
 * with data definitions for its non-primitive return and parameter types; a CommandBeanInfo for
 * each business method name; and the referenced type names found in a parent project. initialize
 * must run first, because every walk reads the tree it builds, and the dependency walks also need
 * the parent project that only the two-argument initialize sets. Type names are resolved in the
 * interface's own project and then its required projects, or by simple name across the parent's
 * source packages. Results accumulate across calls and nothing here clears them.
 */
package com.ibm.j2c.ui.utilities;

import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.j2c.codegen.CodegenUtil;
import com.ibm.adapter.j2ca.api.DataDefinition;
import com.ibm.adapter.j2ca.api.OutboundDefinitionFactory;
import com.ibm.env.uri.URI;
import com.ibm.j2c.ui.model.CommandBeanInfo;
import com.ibm.j2c.ui.model.J2CMethod;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.AST;
import org.eclipse.jdt.core.dom.ASTParser;
import org.eclipse.jdt.core.dom.ASTVisitor;
import org.eclipse.jdt.core.dom.CompilationUnit;
import org.eclipse.jdt.core.dom.ImportDeclaration;
import org.eclipse.jdt.core.dom.MethodDeclaration;
import org.eclipse.jdt.core.dom.QualifiedType;
import org.eclipse.jdt.core.dom.SimpleType;
import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jdt.core.dom.Type;
import org.eclipse.jface.text.Document;

/**
 * Utility to parse the interface bindings 
 *
 *
 */
public class J2CCodeParsingUtil {
	
	private static final String MCF_DOCLET_TAG_NAME = "@j2c.managedConnectionFactory";
	
	private static final String CF_DOCLET_TAG_NAME = "@j2c.connectionFactory";

	private static final String INTERACTION_SPEC_TAG_NAME = "@j2c.interactionSpec";

	private static final String CONNECTION_SPEC_TAG_NAME = "@j2c.connectionSpec";
	
	private static final String PLATFORM = "platform:/resource";	
	
    private IType _interfaceDefinitionBinding;
    /**
     * Project whose source packages the dependency walks search; it stays null unless the
     * two-argument initialize is used.
     */
    IJavaProject parentJavaProject;
	private CompilationUnit _astCU;
	private IJavaProject _project;
	
	/**
	 * Business methods are filtered against this list by exact name only, so every overload with
	 * one of these names is skipped by getMethods and resolveCommandBeanInfos.
	 */
	final String[] interfaceBidningDefaultMethods = { "getConnectionFactory", "setConnectionFactory", "getConnection",
			"setConnection", "getConnectionSpec", "setConnectionSpec", "getInteractionSpec", "setInteractionSpec",
			"invoke", "initializeBinding", "getWSIFPort" };
	
	//Vector of J2CMethod
    public Vector meths  = new Vector() ;
    
    //Vector of String: names of the types found in the parent project
    public Vector typesToCopy  = new Vector() ;
    
    //Vector of CommandBeanInfo
    public Vector commmandBeanInfos  = new Vector() ;
	
    /**
     * Parses the compilation unit of the given type
     * 
     * @param interfaceDefinitionBinding
     */
	public void initialize(IType interfaceDefinitionBinding){
		this._interfaceDefinitionBinding = interfaceDefinitionBinding;
		ICompilationUnit cu;
		try {
			this._project = interfaceDefinitionBinding.getJavaProject();
    		cu = interfaceDefinitionBinding.getCompilationUnit();
        	// Only the source text is handed to the parser; the resulting tree is kept in _astCU
        	// and reused by every later visitor walk.
        	Document doc = new Document(cu.getSource());
        	ASTParser parser = ASTParser.newParser(AST.JLS2);
        	parser.setResolveBindings(true);
        	parser.setSource(doc.get().toCharArray());
        	this._astCU = (CompilationUnit)parser.createAST(null);
	    } catch (JavaModelException e) {
			// On failure the error is only logged and _astCU keeps its earlier value, which is
			// null on a first call.
			J2CLogUtil.log(e.getMessage(), (short) 50);
	    }
	}
	
	public void initialize(IType interfaceDefinitionBinding,IJavaProject parent){
		this.initialize(interfaceDefinitionBinding);
		// The parent is set after the one-argument initialize finishes, so only the dependency
		// walks that run afterwards can use it.
		this.parentJavaProject = parent;
	}
	
	
	/** 
	 * Parses out each MethodDeclaration creating a 
	 * J2C Method for each for later parsing
	 */
	public void getMethods(){
    	// ASTVisitor(true) also visits Javadoc nodes; every MethodDeclaration reaches visit,
    	// including those in member types, because type declarations keep the default of visiting
    	// their children.
    	_astCU.accept(new ASTVisitor(true) {
    		public boolean visit(MethodDeclaration methodDecl){
    			String methodName = methodDecl.getName().getFullyQualifiedName();
    			boolean isInterfaceBidningDefaultMethod = Arrays.asList(interfaceBidningDefaultMethods).contains(methodName);
    			if (!isInterfaceBidningDefaultMethod && !methodDecl.isConstructor()){
	    			try{
	        			J2CMethod method = new J2CMethod();
	        			method.setName(methodName);
	        			//Return type
	        			Type returnType = methodDecl.getReturnType();
	        			returnType.resolveBinding();
	        			if (!returnType.isPrimitiveType()){
		        			URI returnTypeURI = getDataTypeURI(returnType);
		        			DataDefinition outputData = OutboundDefinitionFactory.getFactory().createDataDefinition(returnTypeURI);
		        			method.setOutputType(outputData);
	        			}
	        			//Parameters
	        			List params = methodDecl.parameters();
	        			for (int i=0; i<params.size(); i++){
	        				SingleVariableDeclaration svd = (SingleVariableDeclaration)params.get(i); 
	        	            Type paramType = svd.getType();
	        	            paramType.resolveBinding();	
	        	            if(!paramType.isPrimitiveType()){
		        				URI paramTypeURI = getDataTypeURI(paramType);
		        				DataDefinition inputData = OutboundDefinitionFactory.getFactory().createDataDefinition(paramTypeURI);
			        			method.addToInputTypes(inputData);
	        	            }else{
	        	            	// A null placeholder keeps input types aligned with parameter
	        	            	// positions, so (int a, Foo b) yields [null, definition of Foo].
	        	            	method.addToInputTypes(null);
	        	            }
	        			}
	        			// The method is stored only after all of its types are processed; an
	        			// ImportException from any one of them drops the whole method.
	        			meths.add(method);
	    			}catch(ImportException ie){
	    				//Methods whose data types cannot be imported are skipped
	    			}
    			}
    			// Returning false skips the method body, so methods of classes declared inside a
    			// body are not collected.
    			return false;
    		}
    	});	
	}

	/**
	 * Applies the same name and constructor filter as getMethods but records only the name, so it
	 * does no type lookups and adds one entry per business method, overloads included.
	 */
	public void resolveCommandBeanInfos(){
    	_astCU.accept(new ASTVisitor(true) {
    		public boolean visit(MethodDeclaration methodDecl){
    			String methodName = methodDecl.getName().getFullyQualifiedName();
    			boolean isInterfaceBidningDefaultMethod = Arrays.asList(interfaceBidningDefaultMethods).contains(methodName);
    			if (!isInterfaceBidningDefaultMethod && !methodDecl.isConstructor()){
	    			try{
	        			CommandBeanInfo method = new CommandBeanInfo();
	        			method.setMethodName(methodName);
	        			commmandBeanInfos.add(method);
	    			}catch(Exception ie){
	    				//Eat
	    				ie.printStackTrace();
	    			}
    			}
    			return false;
    		}
    	});	
	}
	
	/**
	 * Resolves the data type of the given AST type
	 * @param astType
	 * @return uri, currently always null
	 */
	final URI getDataTypeURI(Type astType){
		URI uri = null;
		String typeName = null;
		IType type = null;
		
		try{
			if (astType.isSimpleType()){
				SimpleType simpleTypeDec = ((SimpleType)astType);
	            typeName =  simpleTypeDec.getName().getFullyQualifiedName();
			}
			else if (astType.isQualifiedType()){
				QualifiedType qualifiedTypeDecl = ((QualifiedType)astType);
	            typeName =  qualifiedTypeDecl.getName().getFullyQualifiedName();				
			}
			
			// Lookup order is the interface's own project first, then each required project, and
			// the first match wins; null is returned if none has the type.
			type = _project.findType(typeName);
			if (type == null){
				type = resolveTypeInAnotherProject(typeName);
			}
			if (type == null){
				return null;
			}
			StringBuffer sb = new StringBuffer(PLATFORM);
			sb.append(type.getResource().getFullPath().toString());
		}catch (Exception e){
			J2CLogUtil.log(e.getMessage(), (short) 50);			
		}
		return uri;
	}
	
	/**
	 * Verifies if a type exists in the project
	 * 
	 * @param astType
	 * @param proj
	 * @return true if the type was found in the project
	 */
	final boolean typeExistsInProject(Type astType, IJavaProject proj){
		boolean res = false;
		String typeName = null;
		
		
		try{
			if (astType.isSimpleType()){
				SimpleType simpleTypeDec = ((SimpleType)astType);
	            typeName =  simpleTypeDec.getName().getFullyQualifiedName();
			}
			else if (astType.isQualifiedType()){
				QualifiedType qualifiedTypeDecl = ((QualifiedType)astType);
	            typeName =  qualifiedTypeDecl.getName().getFullyQualifiedName();				
			}
			// A type that is neither simple nor qualified, such as an array or primitive type, has
			// no name here and counts as not found.
			if (typeName == null){
				return false;
			}

			if (getType(typeName, proj) != null){
				res = true;
				// The name is recorded as written in the source, simple or qualified, once per
				// occurrence, so the vector can hold the same name several times.
				typesToCopy.add(typeName);
	    	}else{
	    		res = false;
	    	}
		}catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}
	
	private IType resolveTypeInAnotherProject(String typeName){
    	IType type = null;
		try{
        	// Required projects are tried in the order returned and the first project containing
        	// the type ends the search; on a model error the error is logged and null is returned.
        	String[] requiredProjects = _project.getRequiredProjectNames();
			for (int i=0; i<requiredProjects.length; i++){
	        	IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(requiredProjects[i]);
	        	IJavaProject javaProject = JavaCore.create(project);
	            type = javaProject.findType(typeName);
				if (type != null){
					return type;
				}
			}
		} catch (JavaModelException e) {
			J2CLogUtil.log(e.getMessage(), (short) 50);
		}
		return type;
	}
	
	/**
	 * Looks up the simple type name in each package of the project's source folder
	 * 
	 * @param typeName
	 * @param project
	 * @return the type, or null if not found
	 */
    final IType getType(String typeName, IJavaProject project){
    	IType type = null;
    	// Only the last segment is kept, so com.acme.Foo becomes Foo; a name without a dot, or
    	// with only a leading dot, is left unchanged because of index > 0.
    	int index = typeName.lastIndexOf(".");
    	if (index > 0){
    		typeName = typeName.substring(index + 1);
    	}
    	try{
	    	IPackageFragmentRoot srcPackage = CodegenUtil.getSourcePackage(project);
	    	IJavaElement[] elements = srcPackage.getChildren();
	    	for(int i=0; i < elements.length; i++){
	    		if (elements[i] instanceof IPackageFragment) {
	    			IPackageFragment fragment = (IPackageFragment)elements[i];
		    		// Each package is tried as package name plus simple name, in the order the
		    		// source root lists its children, so when two packages both hold Foo the first
		    		// one listed wins.
		    		type = project.findType(fragment.getElementName() + "." + typeName);
		    		if (type != null){
		    			return type;    			
		        	}
	    		}
	    	}
	    } catch (JavaModelException e) {
			J2CLogUtil.log(e.getMessage(), (short) 50);
	    }
		return type;
    }
	
	/**
	 * Records the return and parameter types of the method declarations
	 */
	public void handleMethodDeclarations(){
    	// Unlike getMethods, this walk has no name filter, so the default binding methods' types
    	// are checked too.
    	_astCU.accept(new ASTVisitor(true) {
    		public boolean visit(MethodDeclaration methodDecl){
    			try{
        			//Return type
        			Type returnType = methodDecl.getReturnType();
        			returnType.resolveBinding();
        			
        			if (!returnType.isPrimitiveType()){
        				typeExistsInProject(returnType, parentJavaProject);
        			}
        			//Parameters
        			List params = methodDecl.parameters();
        			for (int i=0; i<params.size(); i++){
        				SingleVariableDeclaration svd = (SingleVariableDeclaration)params.get(i); 
        	            Type paramType = svd.getType();
        	            paramType.resolveBinding();	
        	            // Primitive parameters are skipped because they can never be project
        	            // types.
        	            if(!paramType.isPrimitiveType()){
	    	    			typeExistsInProject(paramType, parentJavaProject);
        	            }
        			}
    			}catch (Exception e){
    				//eat
    			}
    			// Types inside method bodies are not reached here; handleSimpleTypes covers those.
    			return false;
    		}
    	});	

	}
	
	/**
	 * Records the simple types found in the compilation unit
	 */
	public void handleSimpleTypes(){
    	_astCU.accept(new ASTVisitor(true) {
    		// SimpleType nodes are reached anywhere in the unit, including inside method bodies,
    		// since all other node types keep the default of visiting their children.
    		public boolean visit(SimpleType typeDecl){
    			try{
        			if(!typeDecl.isPrimitiveType()){
        				typeExistsInProject(typeDecl, parentJavaProject);
        			}
    			}catch (Exception e){
    				//eat
    			}
    			return false;
    		}
    	});	

	}
	
	/**
	 * Collection of Import declarations
	 */
	public void handleImportDeclarations(){
    	_astCU.accept(new ASTVisitor(true) {
    		public boolean visit(ImportDeclaration importDecl){
    			String importName = importDecl.getName().getFullyQualifiedName();
    			try{
    				// getType reduces the import to its last segment, so importing a.b.Foo counts
    				// when any parent source package holds a Foo, while the full import name is
    				// what gets recorded.
    				if(getType(importName, parentJavaProject) != null){
    					typesToCopy.add(importName);
    				}
    			}catch (Exception e){
    				//eat
    			}
    			return false;
    		}
    	});	

	}	

	/**
	 * Method calls to TypeExistsInProject for qualified types found in the statements
	 */
	public void handleQualifiedTypes(){
    	_astCU.accept(new ASTVisitor(true) {
    		public boolean visit(QualifiedType qualifiedTypeDecl){
    			try{
    				if(!qualifiedTypeDecl.isPrimitiveType()){
    					typeExistsInProject(qualifiedTypeDecl, parentJavaProject);
    				}
    			}catch (Exception e){
    				//eat
    			}
    			return false;
    		}
    	});	
	}
	
	/**
	 * Looks up all types the interface depends on
	 */
	public void lookupAllDependecies(){
		// handleQualifiedTypes is not part of this sequence, and each step appends to typesToCopy,
		// so a second call records every name again.
		handleMethodDeclarations();
		handleImportDeclarations();
		handleSimpleTypes();
	}
}
