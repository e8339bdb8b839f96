/*
 * Wraps SNMP4J to talk to one SNMP agent over UDP. The constructor resolves a host name to IP
 * text, joins it with the port into an "ip/port" string and parses that into a UdpAddress. Request
 * methods then open a fresh transport and Snmp session, send one GET, GETNEXT table walk or SET,
 * and close the session. Reads use SNMPv1 with the read community, and writes use the write
 * community. Most requests first check the name-resolution flag and return early when it is set,
 * and they record the outcome in errorConnection for callers to poll through getErrorConnection.
 */
package s.d.manager.snmp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.TransportMapping;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

import s.d.manager.exceptions.ConnectionException;
import s.d.manager.exceptions.DataProcessingException;

public class SnmpShtyl
{
	/**
	 * Holds the resolved IP text, not the caller's name, because the constructor overwrites its
	 * argument with the result of getIpByName. It is null when resolution failed.
	 */
	protected String address;
	protected String port;
	protected String communityRead;
	protected String communityWrite;
	protected String host;
	/**
	 * Outcome of the most recent request: true after a failed or rejected request. Several reads
	 * reset it to false first. After dispose it is null, so getErrorConnection can return null.
	 */
	private Boolean errorConnection=false;
	/**
	 * Parsed from host by setUdpAddress and placed into every read and write target. It stays null
	 * if parsing failed.
	 */
	private UdpAddress udpAddress;
	/**
	 * Starts true and becomes false only after a successful getIpByName, so an instance reports
	 * failure until resolution has run. Most request methods return early while it is true.
	 */
	private Boolean gettingIpByNameIsFailed=true;

	public SnmpShtyl(String address, String port, String community_r,String community_w)
	{
		// On an unknown host this stores null, and host then becomes "null/" followed by the port.
		address=getIpByName(address);
		setAddress(address);
		setPort(port);
		setCommunityRead(community_r);
		setCommunityWrite(community_w);
		setHost(getAddress(),getPort());
		setUdpAddress();
	}

	/**
	 * InetAddress.getByName returns a literal IP unchanged and looks up names. The method returns
	 * the dotted text, or null on UnknownHostException. As a side effect it sets the flag that
	 * gates the request methods, so calling it with another name changes that gating without
	 * changing the stored address.
	 */
	public String getIpByName(String address)
	{
		String result=null;
		try
		{
			InetAddress inetAddress = InetAddress.getByName(address);
			result=inetAddress.getHostAddress();
		} catch (UnknownHostException e)
		{
			gettingIpByNameIsFailed=true;return result;
		}
		gettingIpByNameIsFailed=false;
		return result;
	}

	/**
	 * Drops references to the stored connection state. Because errorConnection is set to null,
	 * getErrorConnection returns null afterwards instead of a Boolean.
	 */
	public void dispose()
	{
		address=null;
		port=null;
		communityRead=null;
		host=null;
		errorConnection=null;
		udpAddress=null;
	}

	private void setAddress(String address) {
		this.address = address;
	}
	public String getAddress() {
		return address;
	}

	public String getPort() {
		return port;
	}
	private void setPort(String port) {
		this.port = port;
	}

	private void setCommunityRead(String community) {
		this.communityRead = community;
	}
	public String getCommunityRead(){
		return communityRead;
	}

	public void setCommunityWrite(String community) {
		this.communityWrite = community;
	}
	public String getCommunityWrite(){
		return communityWrite;
	}

	private void setHost(String address, String port) {
		// Joins the two parts with "/", the separator that the UdpAddress(String) constructor
		// expects between host and port.
		this.host = address+"/"+port;
	}
	private String getHost(){
		return host;
	}

	public Boolean getErrorConnection() {
		return errorConnection;
	}

	private void setErrorConnection(Boolean errorConnection) {
		this.errorConnection = errorConnection;
	}

	/**
	 * Checks the text only by trying to build a UdpAddress from it and the stored port. It returns
	 * true if construction throws nothing and leaves udpAddress untouched.
	 */
	public Boolean checkIp(String ip) {
		Boolean flag;
		flag=false;
		try{
			new UdpAddress(ip+"/"+getPort());//проверка ip на ошибки
			flag = true;
		} catch (Exception e)
		{
			flag=false;
		} 
		return flag;
	}

	/**
	 * Rebuilds udpAddress from host on each call. The field is cleared first, so a parse failure
	 * leaves it null rather than stale. Both getTable overloads call this before walking and skip
	 * the walk when it returns false.
	 */
	public Boolean setUdpAddress()
	{
		Boolean flag;
		flag=false;
		udpAddress=null;
		try {
			udpAddress = new UdpAddress(getHost());
			flag = true;
		} catch (Exception e) {
			flag=false;
		}
		return flag;
	}
	private UdpAddress getUdpAddress(){
		return udpAddress;
	}
	/**
	 * Builds an SNMPv1 target with the read community and the current udpAddress, using 2 retries
	 * and a 1000 ms timeout. A silent agent therefore costs up to roughly three seconds per
	 * request: the first attempt plus two retries.
	 */
	private Target getTargetRead()
	{
		CommunityTarget comtarget=new CommunityTarget();
		try {
			comtarget.setCommunity(new OctetString(getCommunityRead()));
			comtarget.setVersion(SnmpConstants.version1);
			comtarget.setAddress(getUdpAddress());
			comtarget.setRetries(2);
			comtarget.setTimeout(1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comtarget;
	}
	/**
	 * Same settings as getTargetRead but with the write community; every SET request uses this
	 * target.
	 */
	private Target getTargetWrite()
	{
		CommunityTarget comtarget=new CommunityTarget();
		try {
			comtarget.setCommunity(new OctetString(getCommunityWrite()));
			comtarget.setVersion(SnmpConstants.version1);
			comtarget.setAddress(getUdpAddress());
			comtarget.setRetries(2);
			comtarget.setTimeout(1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comtarget;
	}
	/**
	 * Builds a request of the given type that carries one binding, the OID with no value. The
	 * request ID is fixed at 1.
	 */
	private PDU setPDU(int pduType,OID oidValue)
	{
		PDU pdu= new PDU();
		pdu.add(new VariableBinding(new OID(oidValue)));
		pdu.setType(pduType);
		pdu.setRequestID(new Integer32(1));
		return pdu;
	}
	/**
	 * Creates a UDP transport on a local port the system picks and starts it listening, so that
	 * responses to the Snmp session built on it can be received.
	 */
	private TransportMapping getTransport()
	{
		TransportMapping transport = null;
		try
		{
			transport = new DefaultUdpTransportMapping();
		} catch (IOException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			transport.listen();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return transport;	
	}
	private PDUFactory getPDUFactory() 
	{
		// Makes TableUtils walk the table with GETNEXT requests.
		PDUFactory pduFactory = new DefaultPDUFactory(PDU.GETNEXT);
		return pduFactory;
	}
	/**
	 * Walks the given columns with TableUtils and returns one inner list per row, with the values
	 * as text in column order. For example, two columns over three rows give three lists of two
	 * strings. Error events are printed to stderr and skipped, so a failed walk yields an empty or
	 * partial list. This method neither checks the resolution flag nor refreshes udpAddress.
	 */
	public List<List<String>> getTableAsStrings(String... columns) 
	{
		OID[] columnsOids = new OID[columns.length];
		for (int i = 0; i < columns.length; i++) {
			columnsOids[i] = new OID(columns[i]);
		}
		Snmp snmp = new Snmp(getTransport());
		// Uses a default PDU factory, whereas both getTable overloads use the GETNEXT factory from
		// getPDUFactory.
		TableUtils tUtils = new TableUtils(snmp, new DefaultPDUFactory());
		@SuppressWarnings("unchecked")
		List<TableEvent> events = tUtils.getTable(getTargetRead(), columnsOids, null, null);
		List<List<String>> list = new ArrayList<List<String>>();
		for (TableEvent event : events) 
		{
			if (event.isError()) 
			{
				System.err.println(event);
				continue;
			}
			List<String> strList = new ArrayList<String>();
			list.add(strList);
			for(VariableBinding vb:event.getColumns()) 
			{
				strList.add(vb.getVariable().toString());
			}
		}
		try
		{
			snmp.close();
		} catch (IOException e){}
		return list;
	}
	/**
	 * Walks a single column. It returns null when resolution failed, when udpAddress cannot be
	 * built, when the walk throws, or when the first event's status is not OK. Only the first
	 * event is checked, so error events in later rows are passed through to the caller.
	 */
	public List<TableEvent> getTable(String upsPhaseParamsTable)
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return null;
		}
		List<TableEvent> snmpList;
		snmpList=null;
		Snmp snmp = new Snmp(getTransport());
		OID[] columns = new OID[1];
		columns[0] = new OID(upsPhaseParamsTable);
		if(setUdpAddress())
		{
			try
			{
				snmp.listen();
				TableUtils tableUtils = new TableUtils(snmp, getPDUFactory());
				snmpList = tableUtils.getTable(getTargetRead(), columns, null, null);
				// An empty result makes get(0) throw, and the catch below turns that into null.
				if(snmpList.get(0).getStatus()!=TableEvent.STATUS_OK) snmpList=null;
			} catch (Exception e)
			{
				snmpList=null;
			}
		}
		try
		{
			snmp.close();
		} catch (IOException e){}
		return snmpList;
	}
	/**
	 * Multi-column form of the single-column getTable. Each returned TableEvent is one row, with
	 * its bindings in the order the columns were given. It follows the same null rules, and again
	 * only the first event's status is tested.
	 */
	public List<TableEvent> getTable(String... columns)
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return null;
		}
		Snmp snmp = new Snmp(getTransport());
		OID[] columnsOids = new OID[columns.length];
		for (int i = 0; i < columns.length; i++) 
		{
			columnsOids[i] = new OID(columns[i]);
		}
		List<TableEvent> tableEvents;
		tableEvents=null;
		if(setUdpAddress())
		{
			try
			{
				snmp.listen();
				TableUtils tableUtils = new TableUtils(snmp, getPDUFactory());
				tableEvents = tableUtils.getTable(getTargetRead(), columnsOids, null, null);
				if(tableEvents.get(0).getStatus()!=TableEvent.STATUS_OK) tableEvents=null;
			} catch (Exception e)
			{
				tableEvents=null;
			}
		}
		try
		{
			snmp.close();
		} catch (IOException e){}
		return tableEvents;
	}
	/**
	 * Sends a single GET. errorConnection is reset to false before the request, then set to true
	 * when there is no event, no response PDU (a timeout) or an agent error status. An IOException
	 * leaves response null, which falls to the final else. A value that cannot be read, such as a
	 * response without bindings, gives null without setting the flag.
	 */
	public String getAsString(String oidValue)
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return null;
		}
		Snmp snmp = new Snmp(getTransport());
		setErrorConnection(false);
		String value=null;
		ResponseEvent response=null;
		PDU responsePDU=null;
		try
		{
			response = snmp.get(setPDU(PDU.GET,new OID(oidValue)),getTargetRead());
		} catch (IOException e)
		{
		}
		if(response!=null)
		{
			responsePDU=response.getResponse();
			if(responsePDU!=null)
			{
				int errorStatus = responsePDU.getErrorStatus();
				if (errorStatus == PDU.noError) 
				{
					try
					{
						value = response.getResponse().get(0).getVariable().toString();
					} catch (Exception e)
					{
						value=null;
					}
				}
				else
				{
					value=null;
					setErrorConnection(true);
				}
			}
			else  {value=null;setErrorConnection(true);}
		}
		else {value=null;setErrorConnection(true);}
		try
		{
			snmp.close();
			// Clearing is done only after the value has already been turned into a String.
			if(responsePDU!=null)
				responsePDU.clear();
		} catch (IOException e){}
		return value;
	}
	/**
	 * Puts all OIDs into one GET, so the values come back in request order. Any unreadable binding
	 * or agent error discards the whole list and returns null. If the send throws, the method
	 * returns an empty list with errorConnection set.
	 */
	public List<String> getAsString(String... oids)
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return null;
		}
		Snmp snmp = new Snmp(getTransport());
		PDU pdu= new PDU();
		List<String> values=new ArrayList<String>();
		for(String oid:oids)
			pdu.add(new VariableBinding(new OID(oid)));
		pdu.setType(PDU.GET);
		ResponseEvent event= null;
		try
		{
			event = snmp.send(pdu,getTargetRead(),null);
		} catch (IOException e)
		{
			event= null;
			setErrorConnection(true);
		}
		if (event != null)
		{
			// The flag is reset as soon as any event arrives, before its response is checked; the
			// branches below set it again on failure.
			setErrorConnection(false);
			if(event.getResponse()!=null)
			{
				if (event.getResponse().getErrorStatus() == PDU.noError)
				{
					for(int i=0;i<event.getResponse().size();i++)
					{
						try
						{
							values.add(event.getResponse().get(i).getVariable().toString());
						} catch (Exception e)
						{
							values.clear();
							values=null;
							setErrorConnection(true);
							break;
						}
					}
				}
				else
				{
					values.clear();
					values=null;
					setErrorConnection(true);
				}
			}
			else {values.clear();values=null;setErrorConnection(true);}
		} 
		else {setErrorConnection(true);}
		try
		{
			snmp.close();
			if(pdu!=null)
				pdu.clear();
		} catch (IOException e){}
		return values;
	}
	
	/**
	 * Sends an SNMPv2c trap to the address and port given in the call, independent of the stored
	 * agent, and uses its own target with a fixed community. The bindings go in this order: uptime
	 * of 30000 ticks (300 seconds, since TimeTicks count hundredths of a second), trap OID, two
	 * trap-address bindings, then the payload as an OctetString. Send and close errors are only
	 * printed.
	 */
	public void sendTrap(String trapOid, String valueOid, String value, String address, int port)
	{
		PDU pdu = new PDU();
		pdu.setType(PDU.TRAP);
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(30000)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(trapOid)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapAddress, new IpAddress("")));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapAddress, new IpAddress(GenericAddress.parse("udp:" + address + "/" + port).toString().split("/")[0])));
		pdu.add(new VariableBinding(new OID(valueOid), new OctetString(value)));
		CommunityTarget cTarget = new CommunityTarget();
		cTarget.setCommunity(new OctetString("public"));
		cTarget.setVersion(SnmpConstants.version2c);
		cTarget.setAddress(GenericAddress.parse("udp:" + address + "/" + port));
		cTarget.setRetries(2);
		cTarget.setTimeout(5000);
		Snmp snmp = new Snmp(getTransport());
		System.out.println("Sending V2 Trap");
		try
		{
			snmp.send(pdu, cTarget);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			snmp.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Same trap layout as the String overload, but the payload binding carries an Integer32.
	 */
	public void sendTrap(String trapOid, String valueOid, Integer value, String address, int port)
	{
		PDU pdu = new PDU();
		pdu.setType(PDU.TRAP);
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(30000)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(trapOid)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapAddress, new IpAddress("")));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapAddress, new IpAddress(GenericAddress.parse("udp:" + address + "/" + port).toString().split("/")[0])));
		pdu.add(new VariableBinding(new OID(valueOid), new Integer32(value)));
		CommunityTarget cTarget = new CommunityTarget();
		cTarget.setCommunity(new OctetString("public"));
		cTarget.setVersion(SnmpConstants.version2c);
		cTarget.setAddress(GenericAddress.parse("udp:" + address + "/" + port));
		cTarget.setRetries(2);
		cTarget.setTimeout(5000);
		Snmp snmp = new Snmp(getTransport());
		System.out.println("Sending V2 Trap");
		try
		{
			snmp.send(pdu, cTarget);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			snmp.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends one GET for every OID and converts each value with Variable.toInt. A value whose toInt
	 * throws discards the whole list and returns null. An IOException on send returns an empty
	 * list with errorConnection set.
	 */
	public List<Integer> getAsInt(List<String> oids)
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return null;
		}
		Snmp snmp = new Snmp(getTransport());
		List<Integer> values=new ArrayList<Integer>();
		PDU pdu= new PDU();
		for(String oid:oids)
			pdu.add(new VariableBinding(new OID(oid)));
		pdu.setType(PDU.GET);
		ResponseEvent event= null;
		try
		{
			event = snmp.send(pdu,getTargetRead());
		} catch (IOException e)
		{
			setErrorConnection(true);
			event = null;
		}
		if(event!=null)
		{
			setErrorConnection(false);
			if(event.getResponse()!=null)
			{
				if (event.getResponse().getErrorStatus() == PDU.noError)
				{
					for (int i = 0; i < event.getResponse().size(); i++)
					{
						try
						{
							values.add(Integer.valueOf(event.getResponse().get(i).getVariable().toInt()));
						} catch (Exception e)
						{
							values.clear();
							values=null;
							setErrorConnection(true);
							break;
						}
					}
				}
				else
				{
					values.clear();
					values=null;
					setErrorConnection(true);
				}
			}
			else {values.clear();values=null;setErrorConnection(true);}
		}
		try
		{
			snmp.close();
			// This clears the request PDU; the values already copied into the list are plain
			// Integers and are not affected.
			if(pdu!=null){pdu.clear();pdu=null;}
		} catch (IOException e){}
		return values;
	}
	
	/**
	 * Same flow as getAsInt(List), but it returns the raw Variable objects, so callers can inspect
	 * the syntax of each value. The cleanup clears only the request PDU, not the response that the
	 * Variables came from.
	 */
	public List<Variable> getAsObjectList(List<String> oids)
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return null;
		}
		Snmp snmp = new Snmp(getTransport());
		List<Variable> values=new ArrayList<Variable>();
		PDU pdu= new PDU();
		for(String oid:oids)
			pdu.add(new VariableBinding(new OID(oid)));
		pdu.setType(PDU.GET);
		ResponseEvent event= null;
		try
		{
			event = snmp.send(pdu,getTargetRead());
		} catch (IOException e)
		{
			setErrorConnection(true);
			event = null;
		}
		if(event!=null)
		{
			setErrorConnection(false);
			if(event.getResponse()!=null)
			{
				if (event.getResponse().getErrorStatus() == PDU.noError)
				{
					for (int i = 0; i < event.getResponse().size(); i++)
					{
						try
						{
							values.add(event.getResponse().get(i).getVariable());
						} catch (Exception e)
						{
							values.clear();
							values=null;
							setErrorConnection(true);
							break;
						}
					}
				}
				else
				{
					values.clear();
					values=null;
					setErrorConnection(true);
				}
			}
			else {values.clear();values=null;setErrorConnection(true);}
		}
		try
		{
			snmp.close();
			if(pdu!=null){pdu.clear();pdu=null;}
		} catch (IOException e){}
		return values;
	}
	
	
	/**
	 * Varargs counterpart of getAsInt(List), with identical result and flag rules.
	 */
	public List<Integer> getAsInt(String... oids)
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return null;
		}
		Snmp snmp = new Snmp(getTransport());
		List<Integer> values=new ArrayList<Integer>();
		PDU pdu= new PDU();
		for(String oid:oids)
			pdu.add(new VariableBinding(new OID(oid)));
		pdu.setType(PDU.GET);
		ResponseEvent event= null;
		try
		{
			event = snmp.send(pdu,getTargetRead());
		} catch (IOException e)
		{
			setErrorConnection(true);
			event = null;
		}
		if(event!=null)
		{
			setErrorConnection(false);
			if(event.getResponse()!=null)
			{
				if (event.getResponse().getErrorStatus() == PDU.noError)
				{
					for (int i = 0; i < event.getResponse().size(); i++)
					{
						try
						{
							values.add(Integer.valueOf(event.getResponse().get(i).getVariable().toInt()));
						} catch (Exception e)
						{
							values.clear();
							values=null;
							setErrorConnection(true);
							break;
						}
					}
				}
				else
				{
					values.clear();
					values=null;
					setErrorConnection(true);
				}
			}
			else {values.clear();values=null;setErrorConnection(true);}
		}
		try
		{
			snmp.close();
			if(pdu!=null){pdu.clear();pdu=null;}
		} catch (IOException e){}
		return values;
	}
	/**
	 * Single-value counterpart of getAsString(String), converting with toInt. A conversion failure
	 * gives null without setting errorConnection, while a timeout or agent error sets it.
	 */
	public Integer getAsInt(String oidValue)
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return null;
		}
		Snmp snmp = new Snmp(getTransport());
		setErrorConnection(false);
		Integer value=null;
		ResponseEvent response=null;
		PDU responsePDU=null;
		try
		{
			response = snmp.get(setPDU(PDU.GET,new OID(oidValue)),getTargetRead());
		} catch (IOException e)
		{
			value=null;
		}
		if(response!=null)
		{
			responsePDU=response.getResponse();
			if(responsePDU!=null)
			{
				int errorStatus = responsePDU.getErrorStatus();
				if (errorStatus == PDU.noError) 
				{
						try
						{
							value = response.getResponse().get(0).getVariable().toInt();
						} catch (Exception e)
						{
							value=null;
						}
				}
				else
				{
					value=null;
					setErrorConnection(true);
				}
			}
			else  {value=null;setErrorConnection(true);}
		}
		else {setErrorConnection(true);value=null;}
		try
		{
			snmp.close();
			if(responsePDU!=null)
				responsePDU.clear();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Does nothing: every request already closes its own session.
	 */
	public void Stop()
	{
		
	}
	
	/**
	 * intValue truncates toward zero, so 12.9 is sent as 12 and -1.5 as -1. A null value sends
	 * nothing.
	 */
	public void set(String oidValue,Double value) throws Exception
	{
		if(value!=null)
			set(oidValue, value.intValue());
	}
	/**
	 * Unlike the other writes, this method reports failures as exceptions. It throws
	 * ConnectionException when there is no event or no response PDU, and DataProcessingException
	 * carrying the agent's error status text. When resolution has failed it returns silently and
	 * sets only errorConnection.
	 */
	public void set(String oidValue,Integer value) throws Exception
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return;
		}
		if(value!=null)
		{
			Snmp snmp = new Snmp(getTransport());
			PDU pdu = new PDU();
			pdu.add(new VariableBinding(new OID(oidValue), new Integer32(value)));
			pdu.setType(PDU.SET);
			ResponseEvent response;
			try
			{
				response = snmp.set(pdu, getTargetWrite());
			}
			finally
			{
				snmp.close();
			}
			if (response == null) {
				// A missing event and a missing response PDU raise separate messages, so callers
				// can tell the two cases apart.
				throw new ConnectionException("\u0412\u044b\u0448\u0435\u043b \u043f\u0435\u0440\u0438\u043e\u0434 \u043e\u0436\u0438\u0434\u0430\u043d\u0438\u044f \u043e\u0442\u0432\u0435\u0442\u0430\u00b0");
			}
			PDU responsePDU = response.getResponse();
			if (responsePDU == null) 
			{
				throw new ConnectionException("\u041d\u0435\u0442 \u043e\u0442\u0432\u0435\u0442\u0430, \u043f\u0443\u0441\u0442\u043e\u0439 \u043f\u0430\u043a\u0435\u0442");
			}
			int errorStatus = responsePDU.getErrorStatus();
			String errorStatusText = responsePDU.getErrorStatusText();
			if (errorStatus != PDU.noError) 
			{
				throw new DataProcessingException(errorStatusText);
			}
			try
			{
				snmp.close();
				if(pdu!=null){pdu.clear();}
			}
			catch (Exception e)
			{
				System.out.println(4);
			}

		}
	}
	/**
	 * Sends the value as an OctetString. Any exception, including one from a null event, sets
	 * errorConnection. The response's error status is not inspected, and the flag is not reset
	 * here.
	 */
	public void set(String oidValue,String value)
	{
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return;
		}
		if(value!=null)
		{
			Snmp snmp = new Snmp(getTransport());
			PDU pdu = new PDU();
			pdu.add(new VariableBinding(new OID(oidValue), new OctetString(value)));
			pdu.setType(PDU.SET);
			try
			{
				snmp.set(pdu, getTargetWrite()).getResponse();
			} catch (Exception e)
			{
				setErrorConnection(true);
			}
			try
			{
				snmp.close();
				if(pdu!=null){pdu.clear();}
			} catch (Exception e) {}	
		}
	}
	/**
	 * Sends the value as an OctetString with the stored write community and prints the request,
	 * the response and any error status, index and text to stdout. An IOException from set
	 * propagates.
	 */
	public void setTest(String oidValue, String community_w,String value) throws IOException
	{
		Snmp snmp = new Snmp(getTransport());
		PDU pdu = new PDU();
		pdu.add(new VariableBinding(new OID(oidValue), new OctetString(value)));
		pdu.setType(PDU.SET);
		ResponseEvent event = snmp.set(pdu, getTargetWrite());
		if (event != null)
        {
            System.out.println("\nResponse:\nGot Snmp Set Response from Agent");
            System.out.println("Snmp Set Request = "+event.getRequest().getVariableBindings());
            PDU responsePDU = event.getResponse();
            System.out.println("\nresponsePDU = "+responsePDU);
            if (responsePDU != null) 
            {
                int errorStatus = responsePDU.getErrorStatus();
                int errorIndex = responsePDU.getErrorIndex();
                String errorStatusText = responsePDU.getErrorStatusText();
                System.out.println("\nresponsePDU = "+responsePDU);
                if (errorStatus == PDU.noError) 
                {
                    System.out.println("Snmp Set Response = " + responsePDU.getVariableBindings());
                }
                else 
                {
                	System.out.println("errorStatus = "+responsePDU);
                    System.out.println("Error: Request Failed");
                    
                    System.out.println("Error Status = " + errorStatus);
                    System.out.println("Error Index = " + errorIndex);
                    System.out.println("Error Status Text = " + errorStatusText);
                }
            }
        }
		snmp.close();
	}
	/**
	 * First stores community_w as the write community, which then stays in effect for later
	 * writes. A String is sent as an OctetString, an Integer as an Integer32 and an IpAddress
	 * unchanged. It returns true only when the agent answers with noError, and false otherwise,
	 * including for a null value, a failed resolution, a timeout or an exception.
	 */
	public boolean setObject(String oidValue, String community_w,Object value)
	{
		setCommunityWrite(community_w);
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return false;
		}
		if(value!=null)
		{
			Snmp snmp = new Snmp(getTransport());
			PDU pdu = new PDU();
			if(value instanceof String)
				pdu.add(new VariableBinding(new OID(oidValue), new OctetString((String)value)));
			else if(value instanceof Integer)
				pdu.add(new VariableBinding(new OID(oidValue), new Integer32((Integer)value)));
			else if(value instanceof IpAddress)
				pdu.add(new VariableBinding(new OID(oidValue), (IpAddress)value));
			pdu.setType(PDU.SET);
			try
			{
				ResponseEvent event = snmp.set(pdu, getTargetWrite());
				snmp.close();
				if (event != null)
		        {
		            PDU responsePDU = event.getResponse();
		            if (responsePDU == null) 
		            {
		            	return false;
		            }
		            int errorStatus = responsePDU.getErrorStatus();
		            if (errorStatus != PDU.noError) 
		            	return false;
		            else
		            	return true;
		        }
			} catch (Exception e){}
			try
			{
				snmp.close();
				if(pdu!=null){pdu.clear();}
			} catch (Exception e){}
		}
		return false;
	}
	/**
	 * Stores community_w as the write community, then sends the dotted text as an IpAddress-typed
	 * value. Any exception sets errorConnection.
	 */
	public void setIpAddress(String oidValue, String community_w,String value)
	{
		setCommunityWrite(community_w);
		if(gettingIpByNameIsFailed)
		{
			setErrorConnection(true);
			return;
		}
		if(value!=null)
		{
			Snmp snmp = new Snmp(getTransport());
			PDU pdu = new PDU();
			pdu.add(new VariableBinding(new OID(oidValue), new IpAddress(value)));
			pdu.setType(PDU.SET);
			try
			{
				snmp.set(pdu, getTargetWrite()).getResponse();
			} catch (Exception e)
			{
				setErrorConnection(true);
			}
			try
			{
				snmp.close();
				if(pdu!=null){pdu.clear();}
			} catch (Exception e){}
		}
	}
}
