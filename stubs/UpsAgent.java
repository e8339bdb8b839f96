/*
 * Stand-in for the UPS's SNMP adapter, so the program, its runs and its tests have something to talk to
 * on a machine without the device. It is not part of the product.
 *
 * A small SNMPv1 agent on SNMP4J's CommandResponder that answers from a data file:
 *   java -cp snmp4j-3.8.2.jar stubs/UpsAgent.java stubs/ups1.data [port] [address...]
 * (port 161 and the addresses 127.0.0.1 127.0.0.2 by default; loopback addresses only).
 *
 * Data file: one object a line, "OID TYPE VALUE", TYPE one of integer, string, ipaddress, oid; the value
 * is the rest of the line. Lines starting with # and blank lines are skipped. The file is the adapter's
 * state: it is read again whenever its modification time (or size) changes, checked on every request,
 * which is also the adapter's reset. SETs are kept in memory only.
 *
 * It answers only the current read or write community (the values of 100.2.1.3.0 / 100.2.1.4.0); SET
 * needs the write community; any other community gets no answer. First generation adapters (deviceClass
 * 1 or 3) also have the access lock: status 99.1.2.0 reads 0 until a SET of the password 99.1.1.0
 * carries the stored password, then 1; a SET of the status to 0 closes it; a SET of the password while
 * open changes it. While closed, SETs of relays, network, communities, traps, climatic units and the
 * battery test are refused.
 */
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class UpsAgent implements CommandResponder {

	static final OID DEVICE_CLASS = new OID("1.3.6.1.4.1.34498.1.4.0");
	static final OID READ_COMMUNITY = new OID("1.3.6.1.4.1.34498.100.2.1.3.0");
	static final OID WRITE_COMMUNITY = new OID("1.3.6.1.4.1.34498.100.2.1.4.0");
	static final OID PASSWORD = new OID("1.3.6.1.4.1.34498.99.1.1.0");
	static final OID STATUS_ACCESS = new OID("1.3.6.1.4.1.34498.99.1.2.0");
	/** First generation: what a SET may touch only while access is open (relays, network, communities
	 * and traps, battery test start, the two climatic units' presence). */
	static final List<OID> LOCKED = Arrays.asList(new OID("1.3.6.1.4.1.34498.2.3.6"), new OID("1.3.6.1.4.1.34498.100"),
			new OID("1.3.6.1.4.1.34498.2.3.5"), new OID("1.3.6.1.4.1.34498.2.3.8.1.1.1.0"),
			new OID("1.3.6.1.4.1.34498.2.3.8.2.1.1.0"));

	private final Path file;
	private TreeMap<OID, Variable> values;
	private String stamp;

	/** Starts an agent on the data file, answering on the port of each address (127.0.0.1 and 127.0.0.2
	 * when none is given). */
	public static UpsAgent start(String dataFile, int port, String... addresses) throws IOException {
		return new UpsAgent(Paths.get(dataFile), port, addresses.length > 0 ? addresses : new String[] { "127.0.0.1", "127.0.0.2" });
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: UpsAgent DATA_FILE [PORT [ADDRESS...]]");
			System.exit(2);
		}
		start(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 161, Arrays.copyOfRange(args, Math.min(2, args.length), args.length));
		Thread.currentThread().join();
	}

	private UpsAgent(Path file, int port, String[] addresses) throws IOException {
		this.file = file;
		reloadIfChanged();
		MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		Snmp snmp = new Snmp(dispatcher);
		try {
			for (String address : addresses) {
				InetAddress inet = InetAddress.getByName(address);
				if (!inet.isLoopbackAddress())
					throw new IOException("not a loopback address: " + address);
				snmp.addTransportMapping(new DefaultUdpTransportMapping(new UdpAddress(inet, port)));
			}
			snmp.addCommandResponder(this);
			snmp.listen();
		} catch (IOException e) {
			snmp.close();
			throw e;
		}
		System.out.println("UpsAgent: " + file + " on " + String.join(", ", addresses) + " port " + port);
	}

	private void reloadIfChanged() throws IOException {
		FileTime time = Files.getLastModifiedTime(file);
		String now = time + "/" + Files.size(file);
		if (now.equals(stamp))
			return;
		TreeMap<OID, Variable> map = new TreeMap<>();
		int n = 0;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			n++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] p = line.split("\\s+", 3);
			String value = p.length > 2 ? p[2] : "";
			try {
				map.put(new OID(p[0]), parse(p[1], value));
			} catch (RuntimeException e) {
				throw new IOException(file + ":" + n + ": " + e.getMessage(), e);
			}
		}
		if (stamp != null)
			System.out.println("UpsAgent: " + file + " changed, read again");
		values = map;
		stamp = now;
	}

	private static Variable parse(String type, String value) {
		switch (type) {
		case "integer":
			return new Integer32(Integer.parseInt(value));
		case "string":
			return new OctetString(value.getBytes(StandardCharsets.UTF_8));
		case "ipaddress":
			return new IpAddress(value);
		case "oid":
			return new OID(value);
		default:
			throw new IllegalArgumentException("unknown type " + type);
		}
	}

	private String community(OID oid) {
		Variable v = values.get(oid);
		return v == null ? null : v.toString();
	}

	private boolean firstGeneration() {
		Variable v = values.get(DEVICE_CLASS);
		return v instanceof Integer32 && (v.toInt() == 1 || v.toInt() == 3);
	}

	@Override
	public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event) {
		PDU request = event.getPDU();
		int mp = event.getMessageProcessingModel();
		if (request == null || mp != MessageProcessingModel.MPv1)
			return;
		try {
			reloadIfChanged();
		} catch (IOException e) {
			System.err.println("UpsAgent: " + e.getMessage() + " (keeping the previous values)");
		}
		String community = new String(event.getSecurityName(), StandardCharsets.UTF_8);
		boolean write = community.equals(community(WRITE_COMMUNITY));
		boolean read = write || community.equals(community(READ_COMMUNITY));
		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		switch (request.getType()) {
		case PDU.GET:
		case PDU.GETNEXT:
			if (!read)
				return;
			List<VariableBinding> out = new ArrayList<>();
			for (int i = 0; i < request.size(); i++) {
				OID oid = request.get(i).getOid();
				OID key = request.getType() == PDU.GET ? (values.containsKey(oid) ? oid : null) : values.higherKey(oid);
				if (key == null) {
					error(response, PDU.noSuchName, i);
					break;
				}
				out.add(new VariableBinding(key, values.get(key)));
			}
			if (response.getErrorStatus() == PDU.noError)
				response.setVariableBindings(out);
			break;
		case PDU.SET:
			if (!write)
				return;
			set(request, response);
			break;
		default:
			return;
		}
		try {
			event.getMessageDispatcher().returnResponsePdu(mp, event.getSecurityModel(), event.getSecurityName(),
					event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
			event.setProcessed(true);
		} catch (MessageException e) {
			System.err.println("UpsAgent: " + e.getMessage());
		}
	}

	/** Checks every binding first, then stores them all, so a refused SET changes nothing. */
	private void set(PDU request, PDU response) {
		boolean locked = firstGeneration();
		boolean open = locked && values.containsKey(STATUS_ACCESS) && values.get(STATUS_ACCESS).toInt() == 1;
		for (int i = 0; i < request.size(); i++) {
			VariableBinding vb = request.get(i);
			OID oid = vb.getOid();
			if (!values.containsKey(oid)) {
				error(response, PDU.noSuchName, i);
				return;
			}
			if (!locked || open)
				continue;
			if (oid.equals(PASSWORD) && !vb.getVariable().toString().equals(values.get(PASSWORD).toString())
					|| oid.equals(STATUS_ACCESS) && vb.getVariable().toInt() != 0) {
				error(response, PDU.badValue, i);
				return;
			}
			for (OID prefix : LOCKED)
				if (oid.startsWith(prefix)) {
					error(response, PDU.readOnly, i);
					return;
				}
		}
		for (VariableBinding vb : request.getVariableBindings()) {
			if (locked && !open && vb.getOid().equals(PASSWORD)) {
				values.put(STATUS_ACCESS, new Integer32(1));
				System.out.println("UpsAgent: access opened");
				continue;
			}
			values.put(vb.getOid(), vb.getVariable());
			System.out.println("UpsAgent: SET " + vb);
		}
	}

	private static void error(PDU response, int status, int index) {
		response.setErrorStatus(status);
		response.setErrorIndex(index + 1);
	}
}
