package org.objectweb.proed.chi.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.objectweb.proed.BonitaEngine;
import org.objectweb.proed.Trace;
import org.objectweb.proed.Utils;
import org.objectweb.proed.chi.UtilComponent;
import org.objectweb.proed.chi.components.ProEdCursor;
import org.objectweb.proed.chi.components.ProEdDutyLabel;
import org.objectweb.proed.chi.components.ProEdJCheckBox;
import org.objectweb.proed.chi.components.ProEdJComboBox;
import org.objectweb.proed.chi.components.ProEdJLabel;
import org.objectweb.proed.chi.components.ProEdJRadioButton;
import org.objectweb.proed.chi.components.ProEdJScrollPane;
import org.objectweb.proed.chi.components.ProEdListCellRenderer;
import org.objectweb.proed.chi.components.ProEdPanel;
import org.objectweb.proed.chi.components.ProEdTextArea;
import org.objectweb.proed.chi.components.ProEdTextField;
import org.objectweb.proed.chi.mainFrame.MainFrame;
import org.objectweb.proed.graphModel.AtomicActivity;
import org.objectweb.proed.graphModel.BlockActivity;
import org.objectweb.proed.graphModel.Hook;
import org.objectweb.proed.resources.PropertiesManager;
import org.ow2.bonita.facade.def.element.HookDefinition;

/**
 * Class used to create a dialog box used to enter the data needed by a hook:
 * java hook/interhook, action, etc.
 * 
 */
public class HookDialog extends DialogDyn implements ActionListener {

  /**
   * Generated serial version UID
   */
  private static final long serialVersionUID = -2385094544080128560L;

  /**
   * MainFrame of the application
   */
  private final MainFrame owner;

  /**
   * Constant containing the tab's name
   */
  private static final String CSTE_GENERAL = "General";

  /** Jtf corresponding to the name of the hook */
  private ProEdTextField jTextFieldName;

  /** Combo box corresponding to the type of the hook */
  private ProEdJComboBox jComboBoxType;

  /** Combo box corresponding to the name of the java hook to use */
  private ProEdJComboBox jComboBoxAccessHook;

  /** Text area corresponding to this script for interhook type. */
  private ProEdTextArea jTextAreaScript;

  /** Panel corresponding to the data of the hook */
  private ProEdPanel panelDyn;

  /**
   * String[] corresponding to the different types of hooks. Set at
   * runtime.
   */
  private String[] fieldsType;

  /** Hook to edit */
  private final Hook hook;

  private final Object objectConcerned;

  private String startMode = null;

  /** Radio button corresponding to the case when the task is on ready */
  private final ProEdJRadioButton radioButtonTaskOnReady = new ProEdJRadioButton(
      Hook.CST_TASK_ONREADY);

  /** Radio button corresponding to the case when the task is on start */
  private final ProEdJRadioButton radioButtonTaskOnStart = new ProEdJRadioButton(
      Hook.CST_TASK_ONSTART);

  /** Radio button corresponding to the case when the task is on finish */
  private final ProEdJRadioButton radioButtonTaskOnFinish = new ProEdJRadioButton(
      Hook.CST_TASK_ONFINISH);

  /** Radio button corresponding to the case when the task is on suspend */
  private final ProEdJRadioButton radioButtonTaskOnSuspend = new ProEdJRadioButton(
      Hook.CST_TASK_ONSUSPEND);

  /** Radio button corresponding to the case when the task is on resume */
  private final ProEdJRadioButton radioButtonTaskOnResume = new ProEdJRadioButton(
      Hook.CST_TASK_ONRESUME);

  /** Radio button corresponding to the case when the task is on cancel */
  private final ProEdJRadioButton radioButtonTaskOnCancel = new ProEdJRadioButton(
      Hook.CST_TASK_ONCANCEL);

  /** Radio button corresponding to the case when the automatic activity is on enter */
  private final ProEdJRadioButton radioButtonAutoOnEnter = new ProEdJRadioButton(
	      Hook.CST_AUTO_ONENTER);
  
  /** Checkbox corresponding to the rollback flag */
  private final ProEdJCheckBox jCheckBoxRollback = new ProEdJCheckBox(
      PropertiesManager.getProperty("rollback"));

  private final Vector callPoints;

  private ProEdPanel panelCallPoint;

  private ButtonGroup buttonGroup;

  private ProEdPanel general;

  private boolean enabled = true;

  /**
   * Default constructor
   * 
   * @param owner
   *          The main frame owner
   * @param isNewHook
   *          <code>true</code> if a new hook must be created. <code>false</code>
   *          if this is a modification.
   * @throws HeadlessException
   */
  public HookDialog(boolean isNewHook, MainFrame owner) throws HeadlessException {
    this(owner, isNewHook, null, null, null, null);
  }

  /**
   * Constructor
   * 
   * @param isNewHook
   *          <code>true</code> if a new hook must be created. <code>false</code>
   *          if this is a modification.
   * @param owner
   *          The main frame owner
   * @param objectConcerned
   *          The object the hook concerned.
   * @param callPoints
   *          A vector containing the call points available (depends on objects
   *          the hook concerned)
   * @throws HeadlessException
   */
  public HookDialog(boolean isNewHook, MainFrame owner, Object objectConcerned,
      Vector callPoints) throws HeadlessException {
    this(owner, isNewHook, null, objectConcerned, null, callPoints);
  }

  /**
   * Constructor
   * 
   * @param isNewHook
   *          <code>true</code> if a new hook must be created. <code>false</code>
   *          if this is a modification.
   * @param owner
   *          The main frame owner
   * @param objectConcerned
   *          The object the hook concerned.
   * @param callPoints
   *          A vector containing the call points available (depends on objects
   *          the hook concerned)
   * @param startMode
   *          Indicates the start mode for activity (does not own for tasks
   *          activities)
   * 
   * @throws HeadlessException
   */
  public HookDialog(boolean isNewHook, MainFrame owner, Object objectConcerned,
      Vector callPoints, String startMode) throws HeadlessException {
    this(owner, isNewHook, null, objectConcerned, startMode, callPoints);
  }

  /**
   * Constructor
   * 
   * @param isNewHook
   *          <code>true</code> if a new hook must be created. <code>false</code>
   *          if this is a modification.
   * @param owner
   *          The main frame owner
   * @param hook
   *          The hook concerned.
   * @param callPoints
   *          A vector containing the call points available (depends on objects
   *          the hook concerned)
   * @throws HeadlessException
   */
  public HookDialog(boolean isNewHook, MainFrame owner, Hook hook,
      Vector callPoints) throws HeadlessException {
    this(owner, isNewHook, hook, null, null, callPoints);
    setData(hook);
  }

  /**
   * Constructor
   * 
   * @param isNewHook
   *          <code>true</code> if a new hook must be created. <code>false</code>
   *          if this is a modification.
   * @param owner
   *          The main frame owner
   * @param hook
   *          The hook concerned.
   * @param objectConcerned
   *          The object the hook concerned.
   * @param callPoints
   *          A vector containing the call points available (depends on objects
   *          the hook concerned)
   * @throws HeadlessException
   */
  public HookDialog(boolean isNewHook, MainFrame owner, Hook hook,
      Object objectConcerned, Vector callPoints) throws HeadlessException {
    this(owner, isNewHook, hook, objectConcerned, null, callPoints);
    setData(hook);
  }

  /**
   * Constructor
   * 
   * @param isNewHook
   *          <code>true</code> if a new hook must be created. <code>false</code>
   *          if this is a modification.
   * @param owner
   *          The main frame owner
   * @param hook
   *          The hook concerned.
   * @param objectConcerned
   *          The object the hook concerned.
   * @param callPoints
   *          A vector containing the call points available (depends on objects
   *          the hook concerned)
   * @param enabled
   *          <code>true</code> if the fields can be modified. <code>false</code>
   *          in other case
   * @throws HeadlessException
   */
  public HookDialog(boolean isNewHook, MainFrame owner, Hook hook,
      Object objectConcerned, Vector callPoints, boolean enabled)
      throws HeadlessException {
    this(owner, isNewHook, hook, objectConcerned, null, callPoints);
    setData(hook);
    if (!enabled) {
      UtilComponent.recursiveEnabled(general, enabled);
      this.enabled = enabled;
    }
  }

  /**
   * Constructor
   * 
   * @param isNewHook
   *          <code>true</code> if a new hook must be created. <code>false</code>
   *          if this is a modification.
   * @param owner
   *          The main frame owner
   * @param hook
   *          The hook concerned.
   * @param objectConcerned
   *          The object the hook concerned.
   * @param startMode
   *          Indicates the start mode for activity (does not own for tasks
   *          activities)
   * @param callPoints
   *          A vector containing the call points available (depends on objects
   *          the hook concerned)
   * 
   * @throws HeadlessException
   */
  public HookDialog(boolean isNewHook, MainFrame owner, Hook hook,
      Object objectConcerned, String startMode, Vector callPoints)
      throws HeadlessException {
    this(owner, isNewHook, hook, objectConcerned, startMode, callPoints);
    setData(hook);
  }

  /**
   * Constructor
   * 
   * @param owner
   *          the MainFrame owner
   * @param isNewHook
   *          <code>true</code> if a new hook must be created. <code>false</code>
   *          if this is a modification.
   * @param hook
   *          the hook concerned.
   * @param objectConcerned
   *          the object the hook concerned.
   * @param startMode
   *          Indicates the start mode for activity (does not own for tasks
   *          activities)
   * @param callPoints
   *          a vector with the different call points available.
   * @throws HeadlessException
   */
  public HookDialog(MainFrame owner, boolean isNewHook, Hook hook,
      Object objectConcerned, String startMode, Vector callPoints)
      throws HeadlessException {
    super("AddHook", owner, isNewHook);
    this.owner = owner;
    this.hook = hook;
    this.objectConcerned = objectConcerned;
    this.startMode = startMode;
    this.callPoints = callPoints == null ? new Vector() : callPoints;
    try {
      // Creation of the tab
      addComponent("", createPanelGeneral());
      pack();
      setLocation(getLocationCenter());
      setSize(450, 400);
    } catch (Exception e) {
      Trace.error(HookDialog.class, "HookDialog()", e.getMessage());
    }
  }

  /**
   * Creates the panel used to define the type of the hook. According to this
   * type the user data is differently.
   * 
   * @return the created panel
   */
  public JComponent createPanelGeneral() {
    String[] fields = Utils
        .tokenize(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL
            + ".Field"), " ");
    general = new ProEdPanel();
    try {
      general.setLayout(new GridBagLayout());
      // Creation of the different items
      String propType = PropertiesManager.getProperty(getAction() + "."
          + CSTE_GENERAL + "." + fields[0] + ".Text");
      fieldsType = Utils.tokenize(PropertiesManager.getProperty(getAction()
          + "." + CSTE_GENERAL + "." + fields[0] + ".Choice"), " ");

      String types[] = { "Java hook" };
      ProEdJLabel jLabelType = new ProEdJLabel(propType + " :");
      jLabelType.setVisible(false);
      jComboBoxType = new ProEdJComboBox(types);
      jComboBoxType.setSelectedItem("Java hook");
      jComboBoxType.addActionListener(new ActionListener() {
        /**
         * Action performed when the user changes the type of the hook
         * 
         * @param ae
         *          the action event
         */
        public void actionPerformed(ActionEvent ae) {
          if (getHookType().equals("Interhook")) {
            String fieldsForType[] = Utils.tokenize(PropertiesManager
                .getProperty(getAction() + "." + CSTE_GENERAL + "."
                    + fieldsType[1] + ".Field"), " ");
            createInteractiveHookPanel(fieldsForType, panelDyn);
          } else {
            String fieldsForType[] = Utils.tokenize(PropertiesManager
                .getProperty(getAction() + "." + CSTE_GENERAL + "."
                    + fieldsType[0] + ".Field"), " ");
            createJavaHookPanel(fieldsForType, panelDyn);
          }
        }
      });
      jComboBoxType.setVisible(false);

      // Call point to choose
      panelCallPoint = new ProEdPanel();
      panelCallPoint.setBorder(BorderFactory.createTitledBorder(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL
              + "." + fields[1] + ".Text")));
      String[] fieldsCallPoint = Utils.tokenize(PropertiesManager
          .getProperty(getAction() + "." + CSTE_GENERAL + "." + fields[1]
              + ".Field"), " ");
        
      radioButtonTaskOnReady.setName(Hook.CST_TASK_ONREADY);
      radioButtonTaskOnReady
          .setActionCommand(HookDefinition.Event.taskOnReady.toString());
      radioButtonTaskOnStart.setName(Hook.CST_TASK_ONSTART);
      radioButtonTaskOnStart
          .setActionCommand(HookDefinition.Event.taskOnStart.toString());
      radioButtonTaskOnFinish.setName(Hook.CST_TASK_ONFINISH);
      radioButtonTaskOnFinish
          .setActionCommand(HookDefinition.Event.taskOnFinish.toString());
      radioButtonTaskOnSuspend.setName(Hook.CST_TASK_ONSUSPEND);
      radioButtonTaskOnSuspend
          .setActionCommand(HookDefinition.Event.taskOnSuspend.toString());
      radioButtonTaskOnResume.setName(Hook.CST_TASK_ONRESUME);
      radioButtonTaskOnResume
          .setActionCommand(HookDefinition.Event.taskOnResume.toString());
      radioButtonTaskOnCancel.setName(Hook.CST_TASK_ONCANCEL);
      radioButtonTaskOnCancel
          .setActionCommand(HookDefinition.Event.taskOnCancel.toString());
      radioButtonAutoOnEnter.setName(Hook.CST_AUTO_ONENTER);
      radioButtonAutoOnEnter
          .setActionCommand(HookDefinition.Event.automaticOnEnter.toString());
      
      panelCallPoint.setLayout(new GridBagLayout());
      GridBagConstraints gbc;
      ProEdJLabel labelTaskForms = new ProEdJLabel(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL
              + "." + fields[1] + "." + fieldsCallPoint[0] + ".Text"));
      gbc = UtilComponent.componentAlignment(0, 0, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelCallPoint.add(labelTaskForms, gbc);
      gbc = UtilComponent.componentAlignment(1, 0, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelCallPoint.add(radioButtonTaskOnReady, gbc);
      gbc = UtilComponent.componentAlignment(1, 1, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelCallPoint.add(radioButtonTaskOnStart, gbc);
      gbc = UtilComponent.componentAlignment(1, 2, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelCallPoint.add(radioButtonTaskOnFinish, gbc);
      gbc = UtilComponent.componentAlignment(1, 3, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelCallPoint.add(radioButtonTaskOnSuspend, gbc);
      gbc = UtilComponent.componentAlignment(1, 4, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelCallPoint.add(radioButtonTaskOnResume, gbc);
      gbc = UtilComponent.componentAlignment(1, 5, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelCallPoint.add(radioButtonTaskOnCancel, gbc);
      
      ProEdJLabel labelAutomaticActivities = new ProEdJLabel(PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL
              + "." + fields[1] + "." + fieldsCallPoint[1] + ".Text"));
      gbc = UtilComponent.componentAlignment(0, 6, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelCallPoint.add(labelAutomaticActivities, gbc);
      gbc = UtilComponent.componentAlignment(1, 6, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelCallPoint.add(radioButtonAutoOnEnter, gbc);
      
      buttonGroup = new ButtonGroup();
      buttonGroup.add(radioButtonTaskOnReady);
      buttonGroup.add(radioButtonTaskOnStart);
      buttonGroup.add(radioButtonTaskOnFinish);
      buttonGroup.add(radioButtonTaskOnSuspend);
      buttonGroup.add(radioButtonTaskOnResume);
      buttonGroup.add(radioButtonTaskOnCancel);
      buttonGroup.add(radioButtonAutoOnEnter);

      setButtonGroupListener();
      setDataForHookExecutionEvent();

      GridBagConstraints gridBagConstraints = UtilComponent
          .componentAlignment(0, 0, GridBagConstraints.NORTHEAST, 5, 5, 0, 5, 0, 0);
      general.add(jLabelType, gridBagConstraints);
      gridBagConstraints = UtilComponent
          .componentAlignment(1, 0, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      general.add(jComboBoxType, gridBagConstraints);
      gridBagConstraints = UtilComponent.componentAlignment(0, 1, GridBagConstraints.NORTHEAST, 10, 5, 5, 5, 0, 0);
      gridBagConstraints.gridwidth = 2;
      general.add(panelCallPoint, gridBagConstraints);

      // Creation of the panel to define the type of the event
      String fieldsForType[] = Utils.tokenize(PropertiesManager
          .getProperty(getAction() + "." + CSTE_GENERAL + "." + fieldsType[0]
              + ".Field"), " ");
      panelDyn = new ProEdPanel();
      panelDyn.setLayout(new GridBagLayout());
      createJavaHookPanel(fieldsForType, panelDyn);
      gridBagConstraints = UtilComponent.componentAlignment(0, 4, GridBagConstraints.NORTHEAST, 10, 5, 5, 5, 1, 1);
      gridBagConstraints.gridwidth = 2;
      general.add(panelDyn, gridBagConstraints);
      
      // Select the first enabled call point
      Enumeration e = buttonGroup.getElements();
      while (e.hasMoreElements()) {
        ProEdJRadioButton radioButton = (ProEdJRadioButton) e.nextElement();
        if (radioButton.isEnabled()) {
          radioButton.doClick();
          break;
        }

      }
    } catch (Exception e) {
      Trace.error(HookDialog.class, "createPanelGeneral()", e.getMessage());
    }
    ProEdJScrollPane jScrollPaneGeneral = new ProEdJScrollPane(general);
    jScrollPaneGeneral.setBorder(BorderFactory.createEmptyBorder());
    return jScrollPaneGeneral;
  }
  
  private void setButtonGroupListener() {
    Enumeration e = buttonGroup.getElements();
    while (e.hasMoreElements()) {
      ProEdJRadioButton radioButton = (ProEdJRadioButton) e.nextElement();
      radioButton.addActionListener(this);
    }
  }

  public void actionPerformed(ActionEvent e) {
    String type = e.getActionCommand();
    fillComboForHookType(type);
  }

  /**
   * Set the enable type for all hook execution event buttons
   * 
   */
  private void setDataForHookExecutionEvent() {
    // Add the event of the edited hook to the available call points
    if (hook != null && (objectConcerned instanceof AtomicActivity || objectConcerned instanceof BlockActivity) && startMode != null) {
      if (startMode.equals("Automatic")) {
        for (String element : Hook.callPointForAutoActivity)
          if (element.equals(hook.getEventName()))
            callPoints.add(hook.getEventName());
      } else {
        for (String element : Hook.callPointForTask)
          if (element.equals(hook.getEventName()))
            callPoints.add(hook.getEventName());
      }
    }
    // initialize all radio buttons
    Enumeration e = buttonGroup.getElements();
    while (e.hasMoreElements()) {
      ProEdJRadioButton radioButton = (ProEdJRadioButton) e.nextElement();
      radioButton.setEnabled(false);
    }
    if (callPoints.size() == 0 && (objectConcerned instanceof AtomicActivity || objectConcerned instanceof BlockActivity) && startMode != null) {
      if (startMode.equals("Automatic")) {
        for (String element : Hook.callPointForAutoActivity) {
          for (Enumeration innerElements = buttonGroup.getElements(); innerElements
              .hasMoreElements();) {
            ProEdJRadioButton radioButton = (ProEdJRadioButton) innerElements
                .nextElement();
            if (element.equals(radioButton.getName()))
              radioButton.setEnabled(true);
          }
        }
      } else {
        for (String element : Hook.callPointForTask) {
          for (Enumeration innerElements = buttonGroup.getElements(); innerElements
              .hasMoreElements();) {
            ProEdJRadioButton radioButton = (ProEdJRadioButton) innerElements
                .nextElement();
            if (element.equals(radioButton.getName()))
              radioButton.setEnabled(true);
          }
        }
      }
    }
    for (int i = 0; i < callPoints.size(); i++)
      for (Enumeration innerElements = buttonGroup.getElements(); innerElements
          .hasMoreElements();) {
        ProEdJRadioButton radioButton = (ProEdJRadioButton) innerElements
            .nextElement();
        if (callPoints.get(i).toString().equals(radioButton.getName()))
          radioButton.setEnabled(true);
      }
  }

  /**
   * Creates the panel used to define an interHook (name and text area for the
   * script).
   * 
   * @param fields
   *          String containing the different fields in this panel (extracted
   *          from the properties file)
   * @param panelInterHooks
   *          Panel used to add these fields.
   */
  public void createInteractiveHookPanel(String[] fields,
      ProEdPanel panelInterHooks) {
    try {
      String propName = PropertiesManager.getProperty(getAction() + "."
          + CSTE_GENERAL + "." + fieldsType[1] + "." + fields[0] + ".Text");
      ProEdDutyLabel jLabelName = new ProEdDutyLabel(propName + " :");
      jTextFieldName = new ProEdTextField(true, propName);

      panelInterHooks.setBorder(BorderFactory.createTitledBorder(jComboBoxType
          .getSelectedItem().toString()));
      JLabel jLabelScript = new ProEdJLabel(
          PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL + "."
              + fieldsType[1] + "." + fields[1] + ".Text")
              + " :");
      jTextAreaScript = new ProEdTextArea();

      panelInterHooks.removeAll();
      GridBagConstraints gridBagConstraint;
      gridBagConstraint = UtilComponent
          .componentAlignment(0, 0, GridBagConstraints.NORTHEAST, 5, 5, 0, 5, 0, 0);
      panelInterHooks.add(jLabelName, gridBagConstraint);
      gridBagConstraint = UtilComponent
          .componentAlignment(1, 0, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 0);
      panelInterHooks.add(jTextFieldName, gridBagConstraint);
      gridBagConstraint = UtilComponent
          .componentAlignment(0, 1, GridBagConstraints.NORTHEAST, 5, 5, 0, 5, 0, 0);
      panelInterHooks.add(jLabelScript, gridBagConstraint);
      ProEdJScrollPane jScrollPaneScript = new ProEdJScrollPane(jTextAreaScript);
      UtilComponent.sizingComponent(jScrollPaneScript, 200, 80);
      gridBagConstraint = UtilComponent
          .componentAlignment(1, 1, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 0, 1);
      panelInterHooks.add(jScrollPaneScript, gridBagConstraint);
      panelInterHooks.revalidate();
    } catch (Exception e) {
      Trace.error(HookDialog.class, "createInteractiveHookPanel()", e
          .getMessage());
    }
  }

  /**
   * Creates the panel used to define a javaHook (name and rollback flag).
   * 
   * @param fields
   *          String containing the different fields in this panel (extracted
   *          from the properties file)
   * @param panelJavaHooks
   *          Panel used to add these fields.
   */
  public void createJavaHookPanel(String[] fields, ProEdPanel panelJavaHooks) {
    try {
      panelJavaHooks.setBorder(BorderFactory
          .createTitledBorder(PropertiesManager.getProperty(getAction() + "."
              + CSTE_GENERAL + "." + fieldsType[0] + "." + fields[0]
              + ".Text")));
      jComboBoxAccessHook = createHookCombo();

      // Creation of the panel
      panelJavaHooks.removeAll();
      GridBagConstraints gridBagConstraint;
      gridBagConstraint = UtilComponent
          .componentAlignment(1, 0, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 1);
      gridBagConstraint.fill = GridBagConstraints.HORIZONTAL;
      panelJavaHooks.add(jComboBoxAccessHook, gridBagConstraint);
      gridBagConstraint = UtilComponent
          .componentAlignment(1, 1, GridBagConstraints.NORTHWEST, 5, 25, 0, 0, 1, 1);
      panelJavaHooks.add(jCheckBoxRollback, gridBagConstraint);
      panelJavaHooks.revalidate();
    } catch (Exception e) {
      e.printStackTrace();
      Trace
          .error(HookDialog.class, "createJavaHookPanel()", e
              .getMessage());
    }
  }

  /**
   * Creates the <code>JComboBox</code> used to represent the Java hooks.
   * 
   * @return a <code>ProEdJComboBox</code>.
   */
  private ProEdJComboBox createHookCombo() {
    ProEdJComboBox combo = new ProEdJComboBox();
    combo.setEditable(true);
    combo.setRenderer(new ProEdListCellRenderer());
    combo.setSelectedItem(null);
    return combo;
  }

  /**
   * Fills the Java hook combo with the hooks known by the engine for the
   * given call point.
   * 
   * @param type
   *          the call point
   */
  private void fillComboForHookType(String type) {
    if (BonitaEngine.isConnected()) {
      jComboBoxAccessHook.removeAllItems();
      Collection hooks = BonitaEngine.getJavaHooks(type);
      if (hooks != null) {
        Iterator it = hooks.iterator();
        while (it.hasNext()) {
          Hook hook = new Hook("Java hook", (String) it.next());
          jComboBoxAccessHook.addItem(hook);
        }
      }
    }
    jComboBoxAccessHook.setSelectedItem(null);
  }

  /**
   * Gets the value of the <code>event</code> field. This field indicates the
   * moment when the hook is executed.
   * 
   * @return a <code>String</code>.
   */
  public String getEvent() {
    for (Enumeration e = buttonGroup.getElements(); e.hasMoreElements();) {
      ProEdJRadioButton radioButton = (ProEdJRadioButton) e.nextElement();
      if (radioButton.isSelected())
        if (radioButton.isEnabled())
          return radioButton.getName();
        else
          return null;
    }
    return null;
  }

  /**
   * Selects the radio button corresponding to the value of <code>event</code>.
   * 
   * @param event
   *          The event when this hook is executed.
   */
  public void setEvent(String event) {
    for (Enumeration e = buttonGroup.getElements(); e.hasMoreElements();) {
      ProEdJRadioButton radioButton = (ProEdJRadioButton) e.nextElement();
      if (event.equals(radioButton.getName()))
        radioButton.setSelected(true);
    }
  }

  /**
   * Gets the hook chosen by the user: the selected item of the Java hook combo
   * for Java hooks, the text of the name field for interhooks.
   * 
   * @return The hook or its name.
   */
  public Object getHookName() {
    if (jComboBoxType.getSelectedItem().toString().equals("Java hook")) {
      if (jComboBoxAccessHook.getSelectedItem() != null)
        if (jComboBoxAccessHook.getSelectedItem() instanceof Hook)
          return jComboBoxAccessHook.getSelectedItem();
        else {
          if (jComboBoxAccessHook.getSelectedItem().toString().trim().equals(""))
            return null;
          else {
            Hook result = new Hook(jComboBoxAccessHook.getSelectedItem().toString());
            result.setRollbackFlag(getRollbackFlag());
            return result;
          }
        }
      return jComboBoxAccessHook.getSelectedItem();
    } else
      return jTextFieldName.getText();
  }
  
  public String getHookType() {
    return jComboBoxType.getSelectedItem().toString();
  }

  public void setHookName(String name) {
    jTextFieldName.setText(name);
  }

  public void setHook(Hook hook) {
    jComboBoxAccessHook.setSelectedItem(hook);
  }

  public void setType(String type) {
    jComboBoxType.setSelectedItem(type);
  }

  /**
   * Cf <code>setScript(String script)</code>.
   * 
   * @return The script corresponding to the <code>Interhook</code>.
   */
  public String getScript() {
    return null;
  }

  /**
   * Sets the value of the <code>script</code> field. This field contains the
   * script containing by a <code>InterHook</code>.
   * 
   * @param script
   *          The script of the hook (Interhook)
   */
  public void setScript(String script) {
    jTextAreaScript.setText(script);
  }

  /**
   * Performs the check of the mandatory fields in this dialog box.
   * 
   * @return <code>true</code> if all the mandatory fields are filled and
   *         <code>false</code> in other cases.
   */
  public boolean checkFields() {
    if (jComboBoxType.getSelectedItem().toString().equals("Java hook")) {
      if (getHookName() != null)
        return true;
      else
        return false;
    } else {
      if (!((String) getHookName()).trim().equals(""))
        return true;
      else
        return false;
    }
  }

  /**
   * Gets the label of the first mandatory field that is not filled.
   * 
   * @return The label corresponding to the problem, or an empty string if
   *         all the mandatory fields are filled.
   */
  public String firstMissingField() {
    if (jComboBoxType.getSelectedItem().toString().equals("Java hook")) {
      if (getHookName() == null)
        return PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL
            + ".Type.JavaHook" + ".Text");
      else
        return "";
    } else {
      if (((String) getHookName()).trim().equals(""))
        return PropertiesManager.getProperty(getAction() + "." + CSTE_GENERAL
            + ".Interhook.Name" + ".Text");
      else
        return "";
    }
  }

  /**
   * Action performed when the user clicks on the cancel button. This action is
   * overridden to modify the map cursor.
   */
  @Override
  public void actionCancel() {
    if (owner != null) {
      owner.setCursor(ProEdCursor.getDefaultCursor());
      owner.getUIControls().setSelectedToolbarItem("Cursor", true);
    }
    super.actionCancel();
  }
  
  /**
   * Opens a new hook dialog offering every call point, after a log on to the
   * engine that gives its Java hooks.
   */
  public static void main(String[] args) {
    BonitaEngine.logon(null);
    Vector callPoints = new Vector(Arrays.asList(Hook.callPointForTask));
    callPoints.addAll(Arrays.asList(Hook.callPointForAutoActivity));
    HookDialog myNewHook = new HookDialog(null, true, null, null, null, callPoints);
    myNewHook.setVisible(true);
  }

  private void setData(Hook hook) {

    if (hook.getType().equals("Java hook")) {
      if (findHook(hook.getName()) != -1)
        jComboBoxAccessHook.setSelectedIndex(findHook(hook.getName()));
      else
        jComboBoxAccessHook.setSelectedItem(hook);
      setEvent(hook.getEventName());
      setRollbackFlag(hook.getRollbackFlag());
    } else {
      setType(hook.getType());
      setHookName(hook.getName());
      setEvent(hook.getEventName());
    }
  }

  private int findHook(String name) {
    for (int i = 0; i < jComboBoxAccessHook.getItemCount(); i++)
      if (((Hook) jComboBoxAccessHook.getItemAt(i)).getName().equals(name))
        return i;
    return -1;
  }

  /**
   * @return the enabled
   */
  public boolean getEnabled() {
    return enabled;
  }
  
  public boolean getRollbackFlag() {
    return jCheckBoxRollback.isSelected();
  }
  
  private void setRollbackFlag(boolean rollbackFlag) {
    jCheckBoxRollback.setSelected(rollbackFlag);
  }
}
